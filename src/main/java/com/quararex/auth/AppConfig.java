package com.quararex.auth;

import java.util.HashMap;
import java.util.Map;

/** sdk的配置: 通行证域名, 服务路径, 错误码对应的描述 */
public class AppConfig {

	/** 正式环境的通行证域名: 主域名, 备用域名 */
	public static final String[] prodDomains = { "passport.auth.example", "passport2.auth.example" };

	/** 当前使用的域名, 测试包换成测试环境的域名 */
	public static String[] activeDomains = prodDomains;

	public static int woaTypeIndex = 0;

	public static int yoaTypeIndex = 1;

	/** 获取guid的域名 */
	public static String[] hosts = { "passport.auth.example" };

	public static int hostIndex = 0;

	public static String appDir = "/woa";

	public static String servicePath = "/woa";

	public static Map messages = new HashMap();

	static {
		messages.put(Integer.valueOf(0), "成功");
		messages.put(Integer.valueOf(-10256103), "设备标识已失效, 请重试");
		messages.put(Integer.valueOf(-10801001), "账号或密码错误");
		messages.put(Integer.valueOf(-10801002), "登录失败");
		messages.put(Integer.valueOf(-10801003), "获取设备标识失败");
		messages.put(Integer.valueOf(-10801005), "没有可用的登录信息");
		messages.put(Integer.valueOf(-10801010), "请输入动态密宝密码");
		messages.put(Integer.valueOf(-10801011), "该账号已被注册");
		messages.put(Integer.valueOf(-10801012), "签名校验失败");
		messages.put(Integer.valueOf(-10801013), "应用未授权");
		messages.put(Integer.valueOf(-10801014), "验证失败, 请重新输入");
		messages.put(Integer.valueOf(-10801016), "短信发送失败");
		messages.put(Integer.valueOf(-10801017), "用户取消");
		messages.put(Integer.valueOf(-10801019), "请求过于频繁, 请稍后再试");
		messages.put(Integer.valueOf(-10801020), "请输入动态密宝密码");
		messages.put(Integer.valueOf(-10801023), "参数错误");
		messages.put(Integer.valueOf(-10801026), "登录失败");
		messages.put(Integer.valueOf(-10801027), "未知的登录方式");
		messages.put(Integer.valueOf(-10801030), "请输入安全卡密码");
		messages.put(Integer.valueOf(-10801032), "请输入验证码");
		messages.put(Integer.valueOf(-10801099), "sdk未初始化");
		messages.put(Integer.valueOf(-10801101), "需要用户登录");
		messages.put(Integer.valueOf(-10801303), "网络不可用, 请检查网络设置");
		messages.put(Integer.valueOf(-10801306), "服务器返回数据异常");
		messages.put(Integer.valueOf(-10801307), "网络请求失败");
		messages.put(Integer.valueOf(-10801308), "服务器返回数据异常(WIFI)");
		messages.put(Integer.valueOf(-10801309), "无线网络未连接");
	}
}
