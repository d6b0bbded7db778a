package com.ge.predix.mobile.core;

public class PredixConnectionManager {

    ConnectionTypeProvider connectionTypeProvider;
}
