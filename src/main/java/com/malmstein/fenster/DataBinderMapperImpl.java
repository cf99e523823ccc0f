package com.malmstein.fenster;

/** This module's mapper: it has no data-binding layouts, so it maps nothing, as the base module's. */
public class DataBinderMapperImpl extends com.example.base.DataBinderMapperImpl {}
