package com.soltanix.im.inter;

import com.soltanix.im.vo.MqttMsg;

/**
 * 上传文件回调
 */
public interface OnUploadFileListener {
	//在开始上传前需要创建消息的地方添加
	MqttMsg preUpload(String... params);
	//在消息上传完成之后的回调
	void uploadedcallBack(MqttMsg message);
	//当上传失败时的回调
	void onError(int errorcode);
}
