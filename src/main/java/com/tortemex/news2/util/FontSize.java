package com.tortemex.news2.util;

public enum FontSize {
}
