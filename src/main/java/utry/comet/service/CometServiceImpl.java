/*
 * Spring service that wraps text in a data Event and hands it to the Dispatcher singleton. Each
 * overload URL-encodes the text as UTF-8 into the "content" field. The two-argument form
 * multicasts to a topic. The three-argument form unicasts to the session that EventCache maps to
 * an account. The one-argument form broadcasts under "/comet".
 */
package utry.comet.service;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.springframework.stereotype.Service;

import utry.comet.Dispatcher;
import utry.comet.Event;

@Service
public class CometServiceImpl implements ICometService{
	
	/**
	 * 发送到 topic 的订阅的所有用户
	 */
	@Override
	public void sendMsg(String event,String content){
		// 创建事件
		Event newEvent = Event.createDataEvent(event); //这个event为topic.
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run. Encoding turns "a b" into "a+b", so clients must decode the field.
		try {
			newEvent.setField("content", URLEncoder.encode(content,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 发送事件
		Dispatcher.getInstance().multicast(newEvent);
	}
	
	/**
	 * 发送到指定用户
	 */
	@Override
	public void sendMsg(String accountID,String event,String content){
		
		String to = null;
		// 根据用户ID获取回话ID
		Hashtable<String, String> table = EventCache.getSessionCache();
		// An account with no cached session leaves to null, so the event is built but never sent.
		if(table.containsKey(accountID)) {
			to = table.get(accountID);
		}
		
		// 创建事件
		Event newEvent = Event.createDataEvent(event); //这个event为topic.
		try {
			newEvent.setField("content", URLEncoder.encode(content,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 发送事件
		if(to == null){
			System.out.println("没有当前用户登录。so。。。");
		}else {
			Dispatcher.getInstance().unicast(newEvent, to);
		}
	}
	
	/**
	 * Uses the fixed topic "/comet" and broadcast instead of a caller-supplied topic.
	 */
	@Override
	public void sendMsg(String content){
		// 创建事件
		Event event = Event.createDataEvent("/comet");
		try {
			event.setField("content", URLEncoder.encode(content,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 发送事件
		Dispatcher.getInstance().broadcast(event);
	}
}
