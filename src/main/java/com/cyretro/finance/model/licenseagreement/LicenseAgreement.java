/*
 * Gson-mapped record of one agreement document: identifiers, type and version numbers, file name
 * and link, attachment and modification text, audit names, three dates, a publish status and a
 * confirmation flag. It is read and written only through plain accessors. No method computes or
 * checks anything, and the int codes are stored as received without interpretation.
 */
package com.cyretro.finance.model.licenseagreement;

import java.util.Date;
import com.google.gson.annotations.SerializedName;

/**
 * Has only the implicit no-argument constructor, so Gson can build it, and any key missing from
 * the JSON leaves its field at null, 0 or false.
 */
public class LicenseAgreement {
    /**
     * AgreementType, PublishStatus and Version are bare ints with no enum or range check; when
     * absent or null in the JSON they read back as 0.
     */
    @SerializedName("AgreementType")
    private int AgreementType;
    @SerializedName("ApplicationCode")
    private String ApplicationCode;
    @SerializedName("ApplicationDetailID")
    private String ApplicationDetailID;
    @SerializedName("ApplicationID")
    private String ApplicationID;
    /**
     * AttachmentContent and ModifiedContent hold whatever string the JSON carries; no decoding
     * happens here.
     */
    @SerializedName("AttachmentContent")
    private String AttachmentContent;
    @SerializedName("CreatedBy")
    private String CreatedBy;
    /**
     * The three Date fields are parsed with the date format of the Gson instance that reads this
     * class; a value that format cannot parse fails the whole deserialization.
     */
    @SerializedName("CreatedDate")
    private Date CreatedDate;
    @SerializedName("Description")
    private String Description;
    @SerializedName("FileName")
    private String FileName;
    @SerializedName("Language")
    private String Language;
    @SerializedName("LinkFileAgreement")
    private String LinkFileAgreement;
    @SerializedName("ModifiedBy")
    private String ModifiedBy;
    @SerializedName("ModifiedContent")
    private String ModifiedContent;
    @SerializedName("ModifiedDate")
    private Date ModifiedDate;
    @SerializedName("PublishDate")
    private Date PublishDate;
    @SerializedName("PublishStatus")
    private int PublishStatus;
    @SerializedName("TemplateName")
    private String TemplateName;
    @SerializedName("Version")
    private int Version;

    /**
     * A public field that shares its name with the isConfirmLastestAgreement() accessor, which
     * Java allows; the setter drops the "is" prefix. Gson uses the annotation, so changing the
     * annotation text would change the key Gson reads and writes.
     */
    @SerializedName("IsConfirmLastestAgreement")
    public boolean isConfirmLastestAgreement;

    public int getAgreementType() {
        return AgreementType;
    }

    public String getApplicationCode() {
        return ApplicationCode;
    }

    public String getApplicationDetailID() {
        return ApplicationDetailID;
    }

    public String getApplicationID() {
        return ApplicationID;
    }

    public String getAttachmentContent() {
        return AttachmentContent;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Returns the stored Date object itself, so a caller that mutates it changes this record too.
     */
    public Date getCreatedDate() {
        return CreatedDate;
    }

    public String getDescription() {
        return Description;
    }

    public String getFileName() {
        return FileName;
    }

    public String getLanguage() {
        return Language;
    }

    public String getLinkFileAgreement() {
        return LinkFileAgreement;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public String getModifiedContent() {
        return ModifiedContent;
    }

    public Date getModifiedDate() {
        return ModifiedDate;
    }

    public Date getPublishDate() {
        return PublishDate;
    }

    public int getPublishStatus() {
        return PublishStatus;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public int getVersion() {
        return Version;
    }

    public boolean isConfirmLastestAgreement() {
        return isConfirmLastestAgreement;
    }

    public void setAgreementType(int agreementType) {
        AgreementType = agreementType;
    }

    public void setApplicationCode(String applicationCode) {
        ApplicationCode = applicationCode;
    }

    public void setApplicationDetailID(String applicationDetailID) {
        ApplicationDetailID = applicationDetailID;
    }

    public void setApplicationID(String applicationID) {
        ApplicationID = applicationID;
    }

    public void setAttachmentContent(String attachmentContent) {
        AttachmentContent = attachmentContent;
    }

    public void setConfirmLastestAgreement(boolean confirmLastestAgreement) {
        isConfirmLastestAgreement = confirmLastestAgreement;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * Stores the caller's Date reference without a copy, so later changes to that Date show up
     * here.
     */
    public void setCreatedDate(Date createdDate) {
        CreatedDate = createdDate;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setLinkFileAgreement(String linkFileAgreement) {
        LinkFileAgreement = linkFileAgreement;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public void setModifiedContent(String modifiedContent) {
        ModifiedContent = modifiedContent;
    }

    public void setModifiedDate(Date modifiedDate) {
        ModifiedDate = modifiedDate;
    }

    public void setPublishDate(Date publishDate) {
        PublishDate = publishDate;
    }

    public void setPublishStatus(int publishStatus) {
        PublishStatus = publishStatus;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public void setVersion(int version) {
        Version = version;
    }
}
