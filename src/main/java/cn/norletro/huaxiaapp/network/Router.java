/*
 * Builds request descriptors for the app's HTTP API: each factory method creates a PathParmas
 * holding a request method, a relative path and a parameter map, then returns it for a caller to
 * send. A caller needs a Router instance, because PathParmas is an inner class and the factories
 * are instance methods. PathParmas.getUrl joins the path to the static baseUrl at the moment it is
 * called, unless the path already starts with "http". The other static strings are standalone
 * addresses. The forum ones are built once, at class load, by appending query strings to
 * baseBbsUrl.
 */
package cn.norletro.huaxiaapp.network;

import cn.norletro.huaxiaapp.util.TokenUtil;

import java.util.HashMap;

public class Router {

	/**
	 * Public, non-final and shared across the app. getUrl reads it on every call, so reassigning
	 * it changes the host of every descriptor resolved afterwards, including ones already built.
	 */
	public static String baseUrl = "http://mapi.example";//正式
//	活动论坛最终地址
	public static String baseBbsUrl = "file:///data/data/cn.norletro.huaxiaapp/cache/html/index.html?";//正式
	/**
	 * The forum addresses below are concatenated from baseBbsUrl when the class initialises, in
	 * declaration order, so baseBbsUrl must stay declared above them. Reassigning baseBbsUrl later
	 * leaves them unchanged. baseBbsUrl ends in a question mark, so each suffix such as
	 * p=myGroup&f=app becomes the query string of a local cached page.
	 */
	public static String appUpdateUrl = "http://wap.example/ihc/api/app/get_app_version?app_id=YOUR_APP_ID";//最新版本号，正式
	//咨询会诊
	public static String consultationUrl = baseBbsUrl+"p=postList&sortid=89&sortname=%E5%92%A8%E8%AF%A2%E4%BC%9A%E8%AF%8A&f=app";
	//我的讨论组
	public static String myGroupUrl = baseBbsUrl+"p=myGroup&f=app";
	//我的发帖
	public static String myPostUrl = baseBbsUrl+"p=myPost&f=app";
	//咨询会诊指南
	public static String consultationGuideUrl = baseBbsUrl+"p=guide&f=app";
	//一键分享
	public static String terryShareUrl = baseBbsUrl+"p=addPostInterface&f=app&style=present";
	//天瑞镜应用地址
	public static String terryApkDownUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.terrydr.mirrorScope#opened";
	//HTML密码
	public static String zipbbshtml  = "1.92";

	/**
	 * Every factory in Router sets POST explicitly. A caller can switch a descriptor to GET with
	 * setMethod.
	 */
	public static enum Method {
		GET, POST
	}

	/**
	 * Mutable request descriptor. As a non-static inner class it can read baseUrl directly, and it
	 * can only be created through a Router instance, for example router.new PathParmas(). The
	 * method defaults to POST, and every field can be replaced through its setter.
	 */
	public class PathParmas{
		private Method method = Method.POST;
		private String path;
		/**
		 * Raw HashMap from parameter name to value. The factories store autoboxed Integers and
		 * Strings side by side, and a null value is kept as an entry rather than dropped.
		 */
		private HashMap params;

		public PathParmas(String path) {
			this.path = path;
			// Starts with an empty map, so factories can add entries through getParams() without a
			// null check.
			params = new HashMap();
		}

		public PathParmas(String path, HashMap params) {
			// Stores the given map itself, not a copy, so later changes by the caller show up in
			// this descriptor. A null map here makes getParams return null.
			this.params = params;
			this.path = path;
		}

		public PathParmas(HashMap params) {
			// An empty path makes getUrl resolve to baseUrl alone, since "" does not start with
			// "http".
			this.path = "";
			this.params = params;
		}

		public PathParmas() {
			this.path = "";
			params = new HashMap();
		}

		public Method getMethod() {
			return method;
		}

		public void setMethod(Method method) {
			this.method = method;
		}

		public HashMap getParams() {
			// Returns the live map, which is how the factories and callers add parameters after
			// construction.
			return params;
		}

		public void setParams(HashMap params) {
			// Replaces the map by reference and discards any entries added earlier through
			// getParams.
			this.params = params;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		//path 已是完整地址时不再加 baseUrl
		public String getUrl() {
			// A prefix test, not a URL parse. "/news/lists" becomes baseUrl + "/news/lists", while
			// a path starting with http or https is returned as is. A null path, possible only via
			// setPath(null), throws NullPointerException here.
			return this.path.startsWith("http") ? this.path : baseUrl + this.path;
		}
	}

	/**
	 * 参加方法
	 * @param params
	 * @return
	 */
	public PathParmas getNewsJoin(HashMap params){
		// Wraps the caller's map without copying, so the caller decides every field sent.
		// setParams replaces the empty map made by the no-arg constructor.
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/news/join");
		data.setParams(params);
		return data;
	}

	/**
	 * 会议信息
	 * @return
	 * page(页码)
	 * pagesize（数量，默认50）
	 */
	public PathParmas getNewsListUrl(int page,int pagesize){
		// List factories build a fresh map and swap it in with setParams, which gives the same
		// result as putting into the default map. The ints are boxed, so page 2 and pagesize 50
		// become Integer entries page=2 and pagesize=50.
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		data.setMethod(Method.POST);
		data.setPath("/news/lists");
		data.setParams(params);
		return data;
	}
	/**
	 *阅片文章列表
	 * page
	 * pagesize
	 * 	userid (可不传)
	 * @return
	 */
	public PathParmas getBlogArticleUrl(int page,int pagesize, String userid){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		// userid may be null. HashMap keeps it as a key with a null value, so whether it is sent
		// depends on the code that serialises the map.
		params.put("userid", userid);
		data.setMethod(Method.POST);
		data.setPath("/blog/lists");
		data.setParams(params);
		return data;
	}
	/**
	 * 阅片博主信息
	 * @param :
	 * userid  博主id
	 * @return
	 */
	public PathParmas getBloggerInfoUrl(String userid){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("userid", userid);
		data.setMethod(Method.POST);
		data.setPath("/zone/userinfo");
		data.setParams(params);
		return data;
	}
	/**
	 * 文献文章
	 * page  页码
	 * pagesize  数量（默认50）
	 * magazineid  期刊id
	 * @return
	 */
	public PathParmas getLiteratureListUrl(int page,int pagesize,int magazineid){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("magazineid", magazineid);
		data.setMethod(Method.POST);
		data.setPath("/literature/lists");
		data.setParams(params);
		return data;
	}
	/**
	 * 最近会议列表
	 *
	 * page
	 * pagesize
	 * type=1 线上会议
	 * type=2 线下直播
	 * type=3 视频
	 */
	public PathParmas getRecentMeetingListUrl(int page, int pagesize, int type){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		// type selects the list kind by the Javadoc codes 1, 2 or 3. It is passed through
		// unchecked, so any int reaches the server.
		params.put("type", type);

		data.setMethod(Method.POST);
		data.setPath("/meeting/lists");
		data.setParams(params);
		return data;
	}

	/**
	 * 线上视频点播
	 *
	 * page
	 * pagesize
	 * type=1 线上会议
	 * type=2 线下直播
	 * type=3 视频
	 * @return
	 */
	public PathParmas getHistoryTeachListUrl(int page, int pagesize, int type){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("type", type);

		data.setMethod(Method.POST);
		// Same path and parameter names as getRecentTeachListUrl, so the two give identical
		// descriptors for the same arguments. Only the type value a caller passes separates the
		// lists.
		data.setPath("/teach/lists");
		data.setParams(params);
		return data;
	}
	/**
	 * 线下直播列表
	 * 
	 * page  页码
	 * pagesize  数量（默认50）
	 * type=1 线上会议
	 * type=2 线下直播
	 * type=3 视频
	 * @return
	 */
	public PathParmas getRecentTeachListUrl(int page, int pagesize, int type){		
		PathParmas data=new PathParmas();		
		HashMap params = new HashMap();		
		params.put("page", page);
		params.put("pagesize", pagesize);
		params.put("type", type);
		
		data.setMethod(Method.POST);
		// Shares the /teach/lists path with getHistoryTeachListUrl above.
		data.setPath("/teach/lists");
		data.setParams(params);
		return data;
	}
	/**
	 * 文献文章详情
	 * @return
	 */
	public PathParmas getLiteratureDetailUrl(int id){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("id", id);
		data.setMethod(Method.POST);
		data.setPath("/literature/detail");
		data.setParams(params);
		return data;
	}
	/**
	 * 文献杂志列表
	 * page  页码
	 * pagesize  数量（默认50）
	 * @return
	 */
	public PathParmas getPeriodicalListUrl(int page,int pagesize){
		PathParmas data=new PathParmas();		
		HashMap params = new HashMap();		
		params.put("page", page);
		params.put("pagesize", pagesize);
		data.setMethod(Method.POST);
		data.setPath("/literature/magazines");
		data.setParams(params);
		return data;
	}
	/**
	 * 博主列表
	 * @return
	 */
	public PathParmas getBloggerListUrl(int page,int pagesize){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		data.setMethod(Method.POST);
		data.setPath("/blog/blogger");
		data.setParams(params);
		return data;
	}
	/**
	 *知识学习列表
	 * page
	 * pagesize
	 * @return
	 */
	public PathParmas getStudyListUrl(int page, int pagesize){
		PathParmas data=new PathParmas();
		HashMap params = new HashMap();
		params.put("page", page);
		params.put("pagesize", pagesize);
		data.setMethod(Method.POST);
		data.setPath("/study/lists");
		data.setParams(params);
		return data;
	}
	/**
	 * 知识学习详情
	 * @return
	 */
	public PathParmas getStudyDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/study/detail");
		// Detail factories rely on the no-arg constructor's empty map and add the single id entry
		// through getParams().
		data.getParams().put("id",id);
		return data;
	}
	/**
	 * 会议信息详情
	 * @return
	 */
	public PathParmas getNewsDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/news/detail");
		data.getParams().put("id",id);
		return data;
	}
	/**
	 * 阅片文章详情
	 * @return
	 */
	public PathParmas getBlogDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/blog/detail");
		data.getParams().put("id",id);
		return data;
	}
	/**
	 * 评论接口
	 * @return
	 */
	public PathParmas getCommentDetailUrl(String module,String rid,String infotype,String submodule){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/comm/comment/lists");
		// All four values are Strings and go in unchanged, nulls included.
		data.getParams().put("module",module);
		data.getParams().put("rid",rid);
		data.getParams().put("infotype",infotype);
		data.getParams().put("submodule",submodule);
		return data;
	}
	/**
	 *
	 * 发表评论
	 * @return
	 */
	public PathParmas getCommentPostUrl(String content,String module,String rid,int parentid,String infotype,String submodule){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/comm/comment/post");
		data.getParams().put("content",content);
		data.getParams().put("module",module);
		data.getParams().put("rid",rid);
		// parentid is the only int here and is boxed to Integer, unlike rid, which is a String.
		data.getParams().put("parentid",parentid);
		data.getParams().put("infotype",infotype);
		data.getParams().put("submodule",submodule);
		return data;
	}
	/**
	 *
	 点赞详情
	 * @return
	 */
	public PathParmas getPollDetailUrl(String id,String operate){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/comm/comment/poll");
		// id is a String here, unlike the int ids used by the detail factories.
		data.getParams().put("id",id);
		data.getParams().put("operate",operate);
		return data;
	}
	/**
	 * 線上會議詳情
	 * @return
	 */
	public PathParmas getMeetingDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/meeting/detail");
		data.getParams().put("id",id);
		return data;
	}
	/**
	 * 線下直播詳情
	 * @return
	 */
	public PathParmas getHistoryTeachDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/teach/detail");
		data.getParams().put("id",id);
		return data;
	}
	/**
	 * 線下直播地址
	 * @return
	 */
	public PathParmas getTeachUrlDetailUrl(int id){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/teach/live");
		data.getParams().put("id",id);
		return data;
	}
	/**
	 *新闻、会议信息动态
	 * @return
	 */
	public PathParmas getNewsHotUrl(int limit){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/news/hot");
		// limit is boxed and sent unchecked, so zero or a negative value reaches the server as
		// given.
		data.getParams().put("limit",limit);
		return data;
	}
	/**
	 * 用户邮件订阅信息
	 *
	 * @return
	 */
	public PathParmas getNewsEmailUrl(){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// No parameters are added. The map stays empty, and a caller can still fill it through
		// getParams() before sending.
		data.setPath("/user/email");
		return data;
	}
	/**
	 *
	 知识热门标签
	 * @return
	 */
	public PathParmas getStudyTagsUrl(int limit){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/study/hottags");
		data.getParams().put("limit",limit);
		return data;
	}
	/**
	 * 知识标签 详情
	 * @return
	 */
	public PathParmas getStudyTagsDetailUrl(int istag,String keyword){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/study/search");
		data.getParams().put("istag",istag);
		data.getParams().put("keyword",keyword);
		return data;
	}
	/**
	 * 线上视频搜索方法
	 * @return
	 */
	public PathParmas getMeetingSearchDetailUrl(int page, int pagesize, String keyword){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/meeting/search");
		// keyword is inserted first, but HashMap iteration does not follow insertion order, so the
		// parameter order in the request cannot be relied on.
		data.getParams().put("keyword",keyword);
		data.getParams().put("page",page);
		data.getParams().put("pagesize",pagesize);
		return data;
	}
	/**
	 * 线下直播搜索方法
	 * @return
	 */
	public PathParmas getTeachSearchDetailUrl(int page, int pagesize, String keyword){
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/teach/search");
		data.getParams().put("keyword",keyword);
		data.getParams().put("page",page);
		data.getParams().put("pagesize",pagesize);
		return data;
	}
	/**
	 *简介：用户修改邮件订阅信息  email 参数邮箱
	 */
	public PathParmas getNewsEmailUpdateUrl(String email) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/emailupdate");
		data.getParams().put("email", email);
		return data;
	}
	/**
	 * 登录后自动签到
	 * @return
	 */
	public PathParmas getSignin() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// No parameters. The request carries only the path.
		data.setPath("/user/signin");
		return data;
	}
	/**
	 * 简介：登录
	 * 地址： /user/login
	 * 参数声明：
	 * username  数字前三位，手机号
	 * password  用户密码
	 *
	 * @return
	 */
	public PathParmas getLoginUrl(String username, String password) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/login");
		// Both values are stored unchanged. The Javadoc expects a phone number as username.
		data.getParams().put("username", username);
		data.getParams().put("password", password);
		return data;
	}
	/**
	 * app登录其它接口
	 * @param account
	 * @param password
	 * @param dtype
	 * @return
	 */
	public PathParmas getLoginUrlWeb(String account, String password, int dtype) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// This path already starts with http, so getUrl returns it unchanged and baseUrl is not
		// applied. Its parameter names (account, dtype) also differ from getLoginUrl.
		data.setPath("http://192.168.1.159:8083/api/user/Login");
		data.getParams().put("account", account);
		data.getParams().put("password", password);
		data.getParams().put("dtype", dtype);
		return data;
	}
	/**
	 * 简介：意见反馈
	 * 地址： /comm/feedback
	 * 参数声明：
	 * content  反馈内容
	 * phone  联系方式
	 * @return
	 */
	public PathParmas getFeedBack(String content,String phone) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/comm/feedback");
		data.getParams().put("content",content);
		data.getParams().put("phone",phone);
		return data;
	}
	/**
	 * 简介：发送验证码
	 * 地址： /comm/sms/sendcode
	 * 参数声明：
	 * phone  手机号
	 * type  修改密码：2 注册：1
	 * @return
	 */
	public PathParmas getSendCode(String phone,int type) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/comm/sms/sendcode");
		data.getParams().put("phone",phone);
		// type is 1 for registration and 2 for a password change, per the Javadoc. Other ints are
		// passed through unchecked.
		data.getParams().put("type",type);
		return data;
	}
	/**
	 * 简介：重置密码
	 * 地址： /user/passwordreset
	 * 参数声明：
	 * newpassword  新密码
	 * passwordtoken  手机接收的唯一验证码
	 * username  登陆账号
	 * @return
	 */
	public PathParmas getResetCode(String newpassword,String passwordtoken,String username) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/passwordreset");
		// Each argument becomes one String entry. Nothing here checks that passwordtoken belongs
		// to username.
		data.getParams().put("newpassword",newpassword);
		data.getParams().put("passwordtoken",passwordtoken);
		data.getParams().put("username",username);
		return data;
	}
	/**
	 * 简介：检验验证码
	 * 地址： /user/passwordcheckcode
	 * 参数声明：
	 * code  验证码
	 * phone  手机号
	 * @return
	 */
	public PathParmas getCheckCode(String code,String phone) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/passwordcheckcode");
		// code and phone go in as Strings, so any leading zeros in the code are kept.
		data.getParams().put("code",code);
		data.getParams().put("phone",phone);
		return data;
	}
	/**
	 * 简介：获取用户信息
	 * 地址： /user/detail
	 * 参数声明：
	 * 需要登录状态，请求头需带上cookie
	 * @return
	 */
	public PathParmas getUserDetail() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/detail");
		return data;
	}
	/**
	 * 扫描二维码
	 * code  二维码内容，同时附带本地token
	 */
	public PathParmas getQrcodeLogin(String code) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/qrcodeLogin");
		data.getParams().put("code", code);
		// A new TokenUtil is made on every call, and its getToken result is added alongside the
		// scanned code. The token is therefore read when the descriptor is built, not when the
		// request is sent.
		TokenUtil tu = new TokenUtil();
		String token = tu.getToken();
		data.getParams().put("token", token);
		return data;
	}
	/**
	 * 升级接口
	 */
	public PathParmas getUpdateApk(int platform) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/app/version");
		// platform is an int code. This request goes through baseUrl, unlike the static
		// appUpdateUrl, which is a separate complete address.
		data.getParams().put("platform", platform);
		return data;
	}
	/**
	 * 简介：获取用户实名认证信息
	 * 地址： /user/auth
	 * 参数声明：
	 * 需要登录状态，请求头需带上cookie
	 * @return
	 */
	public PathParmas getTrueName() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/auth");
		return data;
	}
	/**
	 * 简介：判断是否参加会议
	 * 地址： /news/checkjoin
	 * 参数声明：
	 * 需要登录状态，请求头需带上cookie
	 * @return
	 */
	public PathParmas getIsJoin(int id) {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/news/checkjoin");
		// id is boxed to Integer, like the other int ids.
		data.getParams().put("id",id	);
		return data;
	}
	/**
	 * 简介：用户修改信息
	 * 地址： /user/detailupdate
	 * 参数声明：
	 *	为空的字段无需提交
	 * 需要登录状态，请求头需带上cookie
	 * @return
	 */
	public PathParmas getUpdate() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// Adds no fields. Per the Javadoc, the caller puts the changed fields into getParams() and
		// leaves out empty ones.
		data.setPath("/user/detailupdate");
		return data;
	}
	/**
	 * 简介：用户实名认证
	 * 地址： /user/authupdate
	 * 参数声明：
	 *	为空的字段无需提交
	 * 需要登录状态，请求头需带上cookie
	 * @return
	 */
	public PathParmas getTrueNameUpdate() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// Same pattern as getUpdate: the map starts empty, and the caller supplies the
		// certification fields through getParams().
		data.setPath("/user/authupdate");
		return data;
	}
	/**
	 *注销账户
	 * @return
	 */
	public PathParmas getCloseAccountUrl() {
		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		// No parameters are added. The request carries only the path.
		data.setPath("/user/destory");
		return data;
	}
	// 简介：注册
	// 地址： /user/register
	// 参数声明：
	// phone  手机号
	// code  验证码
	// password  6-20位登陆密码
	// userdegree  用户头衔 例如： 教授，主任医师
	// username  用户姓名
	/**
	 * 用户注册方法
	 * 
	 * @param code
	 * @param password
	 * @param phone
	 * @param userdegree
	 * @param username
	 * @return
	 */
	public PathParmas getRegister(String code, String password, String phone,
			String userdegree, String username) {

		PathParmas data = new PathParmas();
		data.setMethod(Method.POST);
		data.setPath("/user/register");
		// Five String entries stored as given. The six-to-twenty-character password rule noted
		// above is not checked here, so callers must enforce it before building the request.
		data.getParams().put("code", code);
		data.getParams().put("password", password);
		data.getParams().put("phone", phone);
		data.getParams().put("userdegree", userdegree);
		data.getParams().put("username", username);
		return data;
	}
}
