/*
 * Maps one DSCP entry in DView8_DiffServiceCodepoint, keyed by dscpId. It holds a name, the code
 * point as binary text and as decimal text, codePointDecimalAlias as a Long, and createTime. The
 * class does not check that these forms agree.
 */
package com.drarano.dview8.common.model.sflow;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * DiffServ 代码点（DSCP）映射
 */
@Document(collection = "DView8_DiffServiceCodepoint")
public class DiffServiceCodepoint {

    @Id
    private String dscpId;

    private String dscpName;

    /**
     * A DSCP is six bits, so the binary text runs from 000000 to 111111; for example, 101110 is
     * decimal 46.
     */
    private String codePointBinary;

    private String codePointDecimal;

    /**
     * As a Long the value orders numerically, with 8 before 46, whereas the decimal text "8" sorts
     * after "46".
     */
    private Long codePointDecimalAlias;

    private Date createTime;

    public String getDscpId() {
        return dscpId;
    }

    public void setDscpId(String dscpId) {
        this.dscpId = dscpId;
    }

    public String getDscpName() {
        return dscpName;
    }

    public void setDscpName(String dscpName) {
        this.dscpName = dscpName;
    }

    public String getCodePointBinary() {
        return codePointBinary;
    }

    public void setCodePointBinary(String codePointBinary) {
        this.codePointBinary = codePointBinary;
    }

    public String getCodePointDecimal() {
        return codePointDecimal;
    }

    public void setCodePointDecimal(String codePointDecimal) {
        this.codePointDecimal = codePointDecimal;
    }

    public Long getCodePointDecimalAlias() {
        return codePointDecimalAlias;
    }

    public void setCodePointDecimalAlias(Long codePointDecimalAlias) {
        this.codePointDecimalAlias = codePointDecimalAlias;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
