package vip.songzi.chat.uis.beans;

import java.io.Serializable;

public class TopSmallBean implements Serializable {
}
