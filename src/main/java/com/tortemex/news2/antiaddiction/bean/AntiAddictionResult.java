package com.tortemex.news2.antiaddiction.bean;

public class AntiAddictionResult {
}
