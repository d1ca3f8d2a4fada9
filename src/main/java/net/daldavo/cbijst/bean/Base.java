/*
 * Shared constants for the bean package: the UTF-8 charset name and a default root node name.
 */
package net.daldavo.cbijst.bean;

import java.io.Serializable;

public abstract class Base implements Serializable {
	
	/**
	 * 统一UTF-8编码
	 */
	public static final String UTF8 = "UTF-8";
	/**
	 * 默认的根节点
	 */
	public static final String NODE_ROOT = "cbi360";
}
