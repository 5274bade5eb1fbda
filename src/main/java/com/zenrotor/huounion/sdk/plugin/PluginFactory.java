/*
 * Creates plugin objects for the SDK by type number. loadPluginInfo must run first: it reads
 * huounion_plugin_config.xml from assets and records, per type number, a class name that starts
 * with com.zenrotor.huounion. initPlugin then builds the configured class by reflection, handing
 * the SDK context to its Activity constructor. For a type with no configured name it falls back to
 * a built-in user or pay implementation, then to a test one. One shared instance holds the table.
 */
package com.zenrotor.huounion.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.Xml;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.ReflectUtils;
import com.zenrotor.huounion.sdk.util.SDKTools;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PluginFactory {

	/**
	 * 记录初始化方法里配置的支持的插件
	 */
	private SparseArray<String> supportedPlugins = new SparseArray<>();

	public static PluginFactory getInstance(){
		return SingletonHolder.instance;
	}
	
	private PluginFactory(){
	}

	/**
	 * 初始化sdk中的插件、如渠道sdk，运营中心，wap支付等
	 * 
	 * @param pluginType 插件类型
	 * @return 插件实现类对象
	 */
	public Object initPlugin(int pluginType) {
		Object plugin = null;
		// A configured name that fails to load or construct returns null here, without trying the
		// built-in fallbacks.
		if (isSupportPlugin(pluginType)) {
			Class<?> pluginClass;
			try {
				pluginClass = Class.forName(getPluginName(pluginType));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return plugin;
			}

			try {
				// The class needs a constructor with a single Activity parameter, and it receives
				// whatever the SDK's getContext returns.
				plugin = pluginClass.getDeclaredConstructor(Activity.class).newInstance(HuoUnionSDK.getInstance().getContext());
			} catch (Exception e) {
				e.printStackTrace();
				return plugin;
			}
		} else {
			// 运行时，用户sdk包中没有配置渠道sdk实现；有可能是原生sdk包或者apk，则尝试获取原生sdk内置插件实现对象
			plugin = getNativeSdkPlugin(pluginType);
			if (plugin == null) {
				// 可能是测试用，获取原生sdk运行时插件对象
				plugin = getTestPlugin(pluginType);
			}
		}

		return plugin;
	}


	public void loadPluginInfo(Context context){
		//获取配置文件
		String xml = SDKTools.getAssetFile(context, "huounion_plugin_config.xml");
		// With no asset file the table is left unchanged, so any type not already in it goes to
		// the fallbacks.
		if(xml == null ){
			return;
		}
		XmlPullParser xmlParser = Xml.newPullParser();
		try
		{
			xmlParser.setInput(new StringReader(xml));
			int evtType = xmlParser.getEventType();
			while (evtType != XmlPullParser.END_DOCUMENT)
			{
				switch (evtType)
				{
					case XmlPullParser.START_TAG:
						if ("plugin".equals(xmlParser.getName())) {
							// Attributes are read by position, not by name. The first is the class
							// name and the second must be an integer string, e.g. attributes
							// "com.zenrotor.huounion.pay.X" and "4" store 4 → that name.
							String pluginName = xmlParser.getAttributeValue(0);
							int key = Integer.parseInt(xmlParser.getAttributeValue(1));
							if(pluginName.startsWith("com.zenrotor.huounion")){
								//以此包名开头才认可
								supportedPlugins.put(key, pluginName);
							}
						}
						break;
					default:
						break;
				}
				evtType = xmlParser.next();
			}
		}
		catch (XmlPullParserException | IOException e)
		{
			e.printStackTrace();
		}

	}
	
	private String getPluginName(int pluginID){
		if(isSupportPlugin(pluginID)){
			return supportedPlugins.get(pluginID);
		}
		return null;
	}
	
	private boolean isSupportPlugin(int pluginID){
		return supportedPlugins.get(pluginID) != null;
	}
	
	private Object getNativeSdkPlugin(int pluginType){
		Object plugin = null;
		// Only the user and pay types have built-in implementations, and each is built through
		// ReflectUtils with no constructor arguments. Any other type yields null.
		if (pluginType == IUser.PLUGIN_TYPE) {
			try {
				plugin = ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerUserSdkImpl").newInstance().get();
			} catch (Exception e) {
				e.printStackTrace();
				return plugin;
			}
		} else if (pluginType == IPay.PLUGIN_TYPE) {
			try {
				plugin = ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.PKInnerMaiSdkImpl").newInstance().get();
			} catch (Exception e) {
				e.printStackTrace();
				return plugin;
			}
		}
		
		return plugin;
	}
	
	/**
	 * Same two types as getNativeSdkPlugin but different class names, tried only after the
	 * built-in lookup returned null.
	 */
	private Object getTestPlugin(int pluginType){
		Object plugin = null;
		if (pluginType == IUser.PLUGIN_TYPE) {
			// 测试用
			try {
				plugin = ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerUserImpl").newInstance().get();
			} catch (Exception e) {
				e.printStackTrace();
				return plugin;
			}
		} else if (pluginType == IPay.PLUGIN_TYPE) {
			// 测试用
			try {
				plugin =  ReflectUtils.reflect("com.zenrotor.huounion.sdk.innersdk.RKInnerMaiImpl").newInstance().get();
			}catch(Exception e){
				e.printStackTrace();
				return plugin;
			}
		}
		
		return plugin;
	}

	/**
	 * Holder class: the JVM creates the single instance the first time getInstance touches it.
	 */
	public static class SingletonHolder{
		private static PluginFactory instance = new PluginFactory();
	}
	
}
