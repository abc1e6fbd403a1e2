package com.quararex.auth;

/** 输入框内容变化时执行 */
public interface TextChangeListener {
	public void execute();
}
