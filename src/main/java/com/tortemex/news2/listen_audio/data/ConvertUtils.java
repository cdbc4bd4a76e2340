package com.tortemex.news2.listen_audio.data;

public class ConvertUtils {
}
