package com.jaltavia.form;

public interface PageEntity {
}
