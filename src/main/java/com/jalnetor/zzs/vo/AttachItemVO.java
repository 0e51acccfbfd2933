package com.jalnetor.zzs.vo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import nf.framework.expand.widgets.zoomPhotoView.ImageTagVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Attachment record. Width, height, scale and the tag list are computed from attriables or tagJson
 * on first read and then cached. Once a value is cached, later changes to those strings are not
 * seen.
 */
public class AttachItemVO implements Serializable {

    private static final long serialVersionUID = -148354565858287393L;

    boolean isAllPropNull;

    boolean isChecked;

    int resourceID;
    String attachmentName;
    String attachmentSummary;
    String previewImageUrl;
    long attachmenFileSize;
    String attachmenUrl;
    long createDate;
    String attriables;
    String attachmenType;
    int status;
    int id;
    String source;
    String tagJson;
    int width;
    int height;
    float scale;

    /**
     * Parsed cache of tagJson; null until getAttachImageTagList first parses it.
     */
    List<ImageTagVO> attachImageTagList = null;


    /**
     * @return is attribute object is null
     */
    public boolean isAllPropNull() {
        return isAllPropNull;
    }

    /**
     * set is attribute object is null
     *
     * @param isAllPropNull attribute object is null
     */
    public void setAllPropNull(boolean isAllPropNull) {
        this.isAllPropNull = isAllPropNull;
    }

    /**
     * @return is chosen
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * set checked
     *
     * @param checked is chosen
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * @return resource Id
     */
    public int getResourceID() {
        return resourceID;
    }

    /**
     * set resource Id
     *
     * @param resourceID resource id
     */
    public void setResourceID(int resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * @return attachment name
     */
    public String getAttachmentName() {
        return attachmentName;
    }

    /**
     * set attachment name
     *
     * @param attachmentName attachment name
     */
    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    /**
     * @return attachment summary
     */
    public String getAttachmentSummary() {
        return attachmentSummary;
    }

    /**
     * set attachment summary
     *
     * @param attachmentSummary attachment summary
     */
    public void setAttachmentSummary(String attachmentSummary) {
        this.attachmentSummary = attachmentSummary;
    }

    /**
     * @return previewImageUrl
     */
    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    /**
     * set previewImageUrl
     */
    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    /**
     * @return attachmenFileSize
     */
    public long getAttachmenFileSize() {
        return attachmenFileSize;
    }

    /**
     * @param attachmenFileSize attachment file size
     */
    public void setAttachmenFileSize(long attachmenFileSize) {
        this.attachmenFileSize = attachmenFileSize;
    }

    /**
     * @return the attachmenUrl
     */
    public String getAttachmenUrl() {
        return attachmenUrl;
    }

    /**
     * @param attachmenUrl
     */
    public void setAttachmenUrl(String attachmenUrl) {
        this.attachmenUrl = attachmenUrl;
    }

    /**
     * @param height attachment height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * @return create date
     */
    public long getCreateDate() {
        return createDate;
    }

    /**
     * set create date
     *
     * @param createDate create date
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * @return attachment attribute
     */
    public String getAttriables() {
        return attriables;
    }

    /**
     * set attachment attribute
     *
     * @param attriables attachment attribute
     */
    public void setAttriables(String attriables) {
        this.attriables = attriables;
    }

    /**
     * @return attachment file type
     */
    public String getAttachmenType() {
        return attachmenType;
    }

    /**
     * set attachment file type
     *
     * @param attachmenType attachment file type
     */
    public void setAttachmenType(String attachmenType) {
        this.attachmenType = attachmenType;
    }

    /**
     * set attachment file type
     *
     * @param fileType attach file type
     */
    public void setFileType(AttachFileType fileType) {
        // Stores the constant's name, for example pdf; null clears the type, so getFileType then
        // returns unknown.
        if (fileType != null) {
            this.attachmenType = fileType.name();
        } else {
            this.attachmenType = null;
        }
    }

    /**
     * @return attachemnt file type
     */
    public AttachFileType getFileType() {
        // Case-insensitive, so "PDF" also maps to pdf. Any other string, or null, gives unknown.
        if (this.attachmenType != null) {
            if (this.attachmenType.equalsIgnoreCase(AttachFileType.doc.name())) {
                return AttachFileType.doc;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.excel.name())) {
                return AttachFileType.excel;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.pdf.name())) {
                return AttachFileType.pdf;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.ppt.name())) {
                return AttachFileType.ppt;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.video.name())) {
                return AttachFileType.video;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.image.name())) {
                return AttachFileType.image;
            } else if (this.attachmenType.equalsIgnoreCase(AttachFileType.question.name())){
                return AttachFileType.question;
            }
        }
        return AttachFileType.unknown;
    }

    /**
     * @return attach status
     */
    public int getStatus() {
        return status;
    }

    /**
     * set attach status
     *
     * @param status attach status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source source
     */
    public void setSource(String source) {
        this.source = source;
    }

    public List<ImageTagVO> getAttachImageTagList() {
        // Parses only once; a later setTagJson does not change the returned list.
        if (attachImageTagList != null) {
            return attachImageTagList;
        } else if (tagJson == null) {
            return null;
        } else {
            GsonBuilder gsonb = new GsonBuilder();

            Gson gson = gsonb.create();
            Type listType = new TypeToken<List<ImageTagVO>>() {
            }.getType();
            // Malformed tagJson makes Gson throw here; nothing catches it.
            attachImageTagList = gson.fromJson(tagJson, listType);
            return attachImageTagList;
        }
    }

    /**
     * @return json string
     */
    public String getTagJson() {
        return tagJson;
    }

    /**
     * set json string
     *
     * @param tagJson json string
     */
    public void setTagJson(String tagJson) {
        this.tagJson = tagJson;
    }

    /**
     * @return image width, read from the attributes JSON if not set
     */
    public int getWidth() {
        // Zero means not known: a stored 0 is parsed again on every call, and a missing key leaves
        // it 0.
        if (width != 0) {
            return width;
        }
        if (attriables != null) {
            try {
                JSONObject jsonObject = new JSONObject(attriables);
                // optInt gives 0 when the key is absent or not a number.
                this.width = jsonObject.optInt("width");
            } catch (JSONException e) {
                // Bad JSON is only logged, and width stays 0.
                e.printStackTrace();
            }
        }

        return this.width;
    }

    /**
     * set width
     *
     * @param width width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * @return height
     */
    public int getHeight() {
        // Follows the same lazy rule as getWidth.
        if (height != 0) {
            return height;
        }

        if (attriables != null) {
            try {
                JSONObject jsonObject = new JSONObject(attriables);
                this.height = jsonObject.optInt("height");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return height;
    }

    /**
     * @return scale
     */
    public float getScale() {
        if (this.scale == 0) {
            // Width divided by height; for example, 800 by 600 gives about 1.33. A zero height
            // gives Infinity or NaN instead of throwing, and that value is kept. A zero width
            // gives 0, so it is computed again on the next call.
            scale = (float) getWidth() / (float) getHeight();
        }
        return scale;
    }

    /**
     * set scale
     *
     * @param scale scale
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public static enum AttachFileType {
        /**
         * Constant names are the stored type strings; renaming one changes what setFileType writes
         * and what getFileType accepts.
         */
        video, image, doc, excel, pdf, ppt, unknown, question
    }

}
