package cn.com.dorrovan.hashspace.core.message.push;

import cn.com.dorrovan.hashspace.core.message.LCMessage;

import java.io.Serializable;

/**
 * Carries the same fields as LCMessage and adds Serializable so push data can travel where
 * Serializable is required.
 */
public class LCPushdata extends LCMessage implements Serializable {
}
