/*
 * Template kinds for resource details: text, image, video, web, file and question.
 */
package com.jalnetor.zzs.template;

/**
 * 模板类型
 */
public enum TemplateType {
	txt,image,video,web,file,question;
	
}
