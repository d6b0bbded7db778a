package com.ge.predix.mobile.core;

class DaggerServiceProvider {
}
