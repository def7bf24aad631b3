/*
 * Holds one article record from a search result as plain String properties, each with a getter and
 * a setter and no validation or conversion. Implementing the empty ResultField interface lets
 * lists of these records sit in OpenApiData.dataList, whose element type is any ResultField
 * subtype. Every property is null until its setter runs.
 */
package com.spring.eco.global.infra.scholarship.model.response;

/**
 * response 전문정보
 */
public class ArtiResponseField implements ResultField{

    private String cn;
    private String dbCode;
    private String journalId;
    private String publisher;
    private String journalName;
    private String issn;
    private String isbn;
    private String volumeId;
    /**
     * volNo1 and volNo2 are two separate strings; nothing here joins or orders them.
     */
    private String volNo1;
    private String volNo2;
    /**
     * Kept as text like every other field, so a year is never parsed and a malformed value passes
     * through unchanged.
     */
    private String pubyear;
    private String holdingFlag;
    /**
     * articleId and journalId are separate properties; nothing here links a record to a journal
     * beyond these strings.
     */
    private String articleId;
    private String title;
    /**
     * abstract is a reserved word in Java and cannot be a field name, so the property uses
     * abstractText, with accessors getAbstractText and setAbstractText.
     */
    private String abstractText;
    private String author;
    /**
     * The flag fields are raw strings, not booleans; any comparison against flag values is left to
     * callers.
     */
    private String fulltextFlag;
    private String abstractFlag;
    private String pageInfo;
    private String doi;
    /**
     * The three URL fields are stored exactly as set, with no format check or encoding.
     */
    private String fulltextUrl;
    private String contentUrl;
    private String mobileUrl;
    /**
     * This is a single string; if it holds several keywords, splitting them is up to the caller.
     */
    private String keyword;
    private String degree;


    /**
     * Getters return the stored reference directly, so a property that was never set reads as null
     * rather than an empty string.
     */
    public String getCn(){
        return cn;
    }

    public String getDbCode(){
        return dbCode;
    }

    public String getJournalId(){
        return journalId;
    }

    public String getPublisher(){
        return publisher;
    }

    public String getJournalName(){
        return journalName;
    }

    public String getIssn(){
        return issn;
    }

    public String getIsbn(){
        return isbn;
    }

    public String getVolumeId(){
        return volumeId;
    }

    public String getVolNo1(){
        return volNo1;
    }

    public String getVolNo2(){
        return volNo2;
    }

    public String getPubyear(){
        return pubyear;
    }

    public String getHoldingFlag(){
        return holdingFlag;
    }

    public String getArticleId(){
        return articleId;
    }

    public String getTitle(){
        return title;
    }

    public String getAbstractText(){
        return abstractText;
    }

    public String getAuthor(){
        return author;
    }

    public String getFulltextFlag(){
        return fulltextFlag;
    }

    public String getAbstractFlag(){
        return abstractFlag;
    }

    public String getPageInfo(){
        return pageInfo;
    }

    public String getDoi(){
        return doi;
    }

    public String getFulltextUrl(){
        return fulltextUrl;
    }

    public String getContentUrl(){
        return contentUrl;
    }

    public String getMobileUrl(){
        return mobileUrl;
    }

    public String getKeyword(){
        return keyword;
    }

    public String getDegree(){
        return degree;
    }


    /**
     * Setters are plain assignments: null clears a value, and setting a property twice keeps only
     * the last value.
     */
    public void setCn(final String cn){
        this.cn = cn;
    }

    public void setDbCode(final String dbCode){
        this.dbCode = dbCode;
    }

    public void setJournalId(final String journalId){
        this.journalId = journalId;
    }

    public void setPublisher(final String publisher){
        this.publisher = publisher;
    }

    public void setJournalName(final String journalName){
        this.journalName = journalName;
    }

    public void setIssn(final String issn){
        this.issn = issn;
    }

    public void setIsbn(final String isbn){
        this.isbn = isbn;
    }

    public void setVolumeId(final String volumeId){
        this.volumeId = volumeId;
    }

    public void setVolNo1(final String volNo1){
        this.volNo1 = volNo1;
    }

    public void setVolNo2(final String volNo2){
        this.volNo2 = volNo2;
    }

    public void setPubyear(final String pubyear){
        this.pubyear = pubyear;
    }

    public void setHoldingFlag(final String holdingFlag){
        this.holdingFlag = holdingFlag;
    }

    public void setArticleId(final String articleId){
        this.articleId = articleId;
    }

    public void setTitle(final String title){
        this.title = title;
    }

    public void setAbstractText(final String abstractText){
        this.abstractText = abstractText;
    }

    public void setAuthor(final String author){
        this.author = author;
    }

    public void setFulltextFlag(final String fulltextFlag){
        this.fulltextFlag = fulltextFlag;
    }

    public void setAbstractFlag(final String abstractFlag){
        this.abstractFlag = abstractFlag;
    }

    public void setPageInfo(final String pageInfo){
        this.pageInfo = pageInfo;
    }

    public void setDoi(final String doi){
        this.doi = doi;
    }

    public void setFulltextUrl(final String fulltextUrl){
        this.fulltextUrl = fulltextUrl;
    }

    public void setContentUrl(final String contentUrl){
        this.contentUrl = contentUrl;
    }

    public void setMobileUrl(final String mobileUrl){
        this.mobileUrl = mobileUrl;
    }

    public void setKeyword(final String keyword){
        this.keyword = keyword;
    }

    public void setDegree(final String degree){
        this.degree = degree;
    }
}
