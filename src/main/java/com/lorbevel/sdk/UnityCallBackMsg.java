/*
 * Passes JSON strings from Java to a Unity game object via UnityPlayer.UnitySendMessage. Each
 * callback kind picks its own receiving method name, while all sends go to the object named at
 * construction.
 */
package com.lorbevel.sdk;

import com.unity3d.player.UnityPlayer;

public class UnityCallBackMsg {
	
	/**
	 * Used as the target when the no-argument constructor is called; the other constructor
	 * replaces it.
	 */
	private String receiveObject = "[LFrameWork]";
	private final String receiveCallName = "OnMessageReceive";
	
	public UnityCallBackMsg() {
		super ();
	}
	
	public UnityCallBackMsg(String objName) {
		super ();
		receiveObject = objName;
	}
	
	/**
	 * 向Unity对象发送指定方法的消息
	 */
	public void SendMessage(String methodName, String jsonStr){
		UnityPlayer.UnitySendMessage(receiveObject, methodName, jsonStr);
	}
	
	/**
	 * 发送普通消息
	 */
	public void SendMessage(String jsonStr){
		// Messages without a specific kind all arrive at OnMessageReceive.
		UnityPlayer.UnitySendMessage(receiveObject, receiveCallName, jsonStr);
	}

	/**
	 * 发送支付回调消息
	 */
	public void SendPayCallBack(String jsonStr){
		SendMessage("OnPayMessageReceive", jsonStr);
	}
	
	/**
	 * 发送登录回调消息
	 */
	public void SendLoginCallBack(String jsonStr){
		SendMessage("OnLoginMessageReceive", jsonStr);
	}
	
	/**
	 * 发送登出回调消息
	 */
	public void SendLoginOutCallBack(String jsonStr){
		SendMessage("OnLoginOutMessageReceive", jsonStr);
	}
	
	/**
	 * 发送退出游戏消息
	 */
	public void SendExitGame(){
		// Exit carries no data, so the payload is an empty string.
		SendMessage("OnExitGame","");
	}
}
