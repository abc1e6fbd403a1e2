package com.quararex.recommend;

public final class R {}
