package unnamed;

// 数据变更事件类型
public enum AccountEvent {
	
	LOGIN,				// 账号登录事件
	LOGOUT,				// 注销事件
	
	THIRDPARTY_AUTH,	// 第三方平台授权事件
	THIRDPARTY_LOGIN,	// 第三方平台登录事件
	
	REGISTER,			// 账号注册事件
	MODIFY_INFO,		// 账号信息变更事件
}
