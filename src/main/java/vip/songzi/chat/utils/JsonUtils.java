/*
 * Gson helpers. They read a stream into a string, write an object as JSON with a fixed date
 * pattern, and parse JSON into a plain class or into a generic type built from a raw class and one
 * type argument.
 */
package vip.songzi.chat.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 转换json的方法
 * 可以转换对象/转为List对象
 */
public class JsonUtils {

	/**
	 * 转换流为JSON串
	 *
	 * @param inputStream
	 * @return
	 */
	public static String getJsonContent(InputStream inputStream) {
		String result = ConvertStream2Json(inputStream);
		return result;
	}

	/**
	 * 转换对象为JSON串
	 *
	 * @param object
	 * @return
	 */
	public static String Object2Json(Object object) {
		GsonBuilder builder = new GsonBuilder();//日期时间格式化
		// Date fields are written in this pattern; other values use Gson's defaults.
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		Gson gson = builder.create();
		String result = gson.toJson(object);
		return result;
	}

	/**
	 * 转换流为JSON串
	 *
	 * @param inputStream
	 * @return
	 */
	private static String ConvertStream2Json(InputStream inputStream) {
		String jsonStr = "";
		// ByteArrayOutputStream相当于内存输出流
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		// 将输入流转移到内存输出流中
		try {
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// An IO failure is wrapped in an unchecked RuntimeException, so callers do not have to
			// declare IOException.
			throw new RuntimeException(e);
		}
		// 将内存流转换为字符串
		jsonStr = new String(out.toByteArray());
		return jsonStr;
	}


	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T, V> T getBean(String json, Class<T> clazz, Class<V> clazz1) throws Exception {
		Gson gson = new Gson();
		if (clazz1 != null) {
			// The type is built as clazz<clazz1>; for example, List and Foo give List<Foo>, so
			// Gson creates Foo elements rather than maps.
			ParameterizedType type = type(clazz, clazz1);
			// A null parse result returns null; otherwise the JSON is parsed again for the
			// returned value.
			if (gson.fromJson(json, type) == null || "".equals(gson.fromJson(json, type))) {
				return null;
			} else {
				return gson.fromJson(json, type);
			}
		} else {
			return gson.fromJson(json, clazz);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T> T getBeanOne(String json, Class<T> clazz) {
		Gson gson = new Gson();
		// A null class returns null without parsing.
		if (clazz != null) {
			T t = gson.fromJson(json, clazz);
			if (t == null || "".equals(t)) {
				return null;
			} else {
				return t;
			}
		} else {
			return null;
		}
	}

	private static ParameterizedType type(final Class raw, final Type... args) {
		return new ParameterizedType() {
			@Override
			public Type getRawType() {
				return raw;
			}

			@Override
			public Type[] getActualTypeArguments() {
				return args;
			}

			@Override
			public Type getOwnerType() {
				// A null owner type describes a top-level type.
				return null;
			}
		};
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public static <T, V> T getBeans(String json, Class<T> clazz, Class<V> clazz1)
			throws Exception {
		Gson gson = new Gson();
		// Unlike getBean, this always builds the parameterised type, so clazz1 is used directly.
		ParameterizedType type = type(clazz, clazz1);
		if (gson.fromJson(json, type) == null || "".equals(gson.fromJson(json, type))) {
			return null;
		} else {
			return gson.fromJson(json, type);
		}
	}
}
