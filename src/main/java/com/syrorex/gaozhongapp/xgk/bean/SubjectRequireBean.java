package com.syrorex.gaozhongapp.xgk.bean;

/**
 * One education level of the province (e.g. 本科) with its school and major counts: a row of the
 * same shape as ProvinceBean. id is a numeric String.
 */
public class SubjectRequireBean extends ProvinceBean {
}
