package com.tortemex.news2.util;

public class TaoBaoParamJniUtils {
}
