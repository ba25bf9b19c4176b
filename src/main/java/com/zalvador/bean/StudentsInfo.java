package com.zalvador.bean;

/**
 * 班级学生
 */
public class StudentsInfo {

}
