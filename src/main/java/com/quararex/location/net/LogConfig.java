package com.quararex.location.net;

class LogConfig {
    int level; // android.util.Log
    String tag; // log tag
}
