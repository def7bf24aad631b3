/*
 * Extends the book record with an rnum value and string copies of both timestamps. The overridden
 * date setters store the Date in the parent and then format it as yyyy-MM-dd HH:mm:ss, so each
 * string keeps pace with its date as long as the date is set through the setter.
 */
package com.spring.eco.domain.common.model.cybermetabooks;

import com.spring.eco.global.utils.object.EcoDateUtil;

import java.util.Date;

public class CyberMetaBookVo extends CyberMetaBookEntity {
    private int rnum;
    private String regDateStr;
    private String updateDateStr;

    @Override
    public void setRegDate(Date regDate) {
        super.setRegDate(regDate);

        this.regDateStr = EcoDateUtil.dateToString(regDate, "yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public void setUpdateDate(Date updateDate) {
        super.setUpdateDate(updateDate);

        this.updateDateStr = EcoDateUtil.dateToString(updateDate, "yyyy-MM-dd HH:mm:ss");
    }

    public void setRnum(final int rnum) {
        this.rnum = rnum;
    }

    /**
     * Setting the string directly leaves regDate unchanged, and a later setRegDate call overwrites
     * it, so whichever of the two setters runs last decides regDateStr.
     */
    public void setRegDateStr(final String regDateStr) {
        this.regDateStr = regDateStr;
    }

    public void setUpdateDateStr(final String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public int getRnum() {
        return this.rnum;
    }

    public String getRegDateStr() {
        return this.regDateStr;
    }

    public String getUpdateDateStr() {
        return this.updateDateStr;
    }
}
