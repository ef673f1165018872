/*
 * A SAX handler that builds the province list from nested province, city and district elements.
 * The open province and city are kept in fields while their elements are open. Start tags create
 * them, and district tags append to the open city. End tags attach the finished city to its
 * province and the province to the list. Read the result with getDataList after parsing ends.
 */
package vip.songzi.chat.service;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

import vip.songzi.chat.entities.model.CityModel;
import vip.songzi.chat.entities.model.DistrictModel;
import vip.songzi.chat.entities.model.ProvinceModel;

/**
 * 解析省市区数据（assets/province_data.xml）：
 * &lt;province name="省"&gt;&lt;city name="市"&gt;&lt;district name="区" zipcode="邮编"/&gt;&lt;/city&gt;&lt;/province&gt;
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * 所有省
     */
    private final List<ProvinceModel> provinceList = new ArrayList<>();

    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        // Clearing here lets one handler be reused for another parse without duplicating
        // provinces.
        provinceList.clear();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // A parser without namespace awareness may give an empty localName, so the qualified name
        // is used instead; endElement does the same.
        String name = localName == null || localName.isEmpty() ? qName : localName;
        if ("province".equals(name)) {
            provinceModel = new ProvinceModel();
            provinceModel.setName(attributes.getValue("name"));
            provinceModel.setCityList(new ArrayList<CityModel>());
        } else if ("city".equals(name)) {
            cityModel = new CityModel();
            cityModel.setName(attributes.getValue("name"));
            cityModel.setDistrictList(new ArrayList<DistrictModel>());
        } else if ("district".equals(name)) {
            // A district outside any city is dropped.
            if (cityModel != null) {
                cityModel.getDistrictList().add(new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName == null || localName.isEmpty() ? qName : localName;
        if ("city".equals(name)) {
            // A city closed outside a province is discarded. Clearing the field stops a later
            // stray district from landing in it.
            if (provinceModel != null && cityModel != null) {
                provinceModel.getCityList().add(cityModel);
            }
            cityModel = null;
        } else if ("province".equals(name)) {
            if (provinceModel != null) {
                provinceList.add(provinceModel);
            }
            provinceModel = null;
        }
    }
}
