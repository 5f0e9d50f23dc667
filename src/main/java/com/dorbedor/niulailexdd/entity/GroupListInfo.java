/*
 * String record of one group's settings, with a nested list of GroupInfo records under member.
 * Gson binds it from JSON, either in parse or within GroupListEntity.
 */
package com.dorbedor.niulailexdd.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class GroupListInfo extends Entity implements Serializable {
	private static final long serialVersionUID = -6496532988720092602L;

	public String groupid;//群组ID
	public String groupname;//群名称
	public String domainid;//域ID
	public String groupcreator;//群创建者
	public String groupmode;//群状态 
	public String groupbulletin;//群公告
	public String typename;//群分类
	public String img;//群头像
	public String groupmemberid;//群成员ID
	public String grouptheme;//群主题
	public String grouptype;//群分类
	public String groupmembertype;
	public String grouptime;//群创建时间
	public String membercount;//群人数
	public String group_info;
	public String status;
	/**
	 * member stays null when the JSON omits it, so iterating it needs a null check. Its elements
	 * carry the GroupInfo empty-string defaults.
	 */
	public List<GroupInfo> member;

	public static GroupListInfo parse(String string) {
		GroupListInfo data = new GroupListInfo();
		try {
			Gson gson = new Gson();
			data = gson.fromJson(string, GroupListInfo.class);
		} catch (Exception e) {
		}
		return data;
	}
}
