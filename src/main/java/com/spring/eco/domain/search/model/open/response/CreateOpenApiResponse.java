/*
 * Response envelope returned after a create call: top-level status and paging counters, a data
 * list of OpenApi records and a free-form facet. Each field has a plain getter/setter pair with no
 * checks, so whatever is set is stored as is. The nested OpenApi record carries the full set of
 * columns for a registration, including the appl_er, appl_email, appl_cpn_nm, desc and tel1–tel3
 * values that CreateOpenAPIRequest accepts under the same names. GetOpenApiResponse repeats this
 * envelope with a narrower record.
 */
package com.spring.eco.domain.search.model.open.response;

import java.util.List;

public class CreateOpenApiResponse {
    /**
     * Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0; the
     * same holds for total, pages, page, rows and count.
     */
    private int code;
    private String status;
    private String message;
    private int total;
    private int pages;
    private int page;
    private int rows;
    private int count;
    /**
     * Stays null when nothing sets it, so callers should not assume an empty list; each element is
     * an independent OpenApi record.
     */
    private List<OpenApi> data;
    /**
     * Typed Object, so any shape is accepted and the caller must inspect or cast it before use.
     */
    private Object facet;
    /**
     * searchKey uses camelCase while the record fields below use snake_case, so both naming styles
     * appear in one payload.
     */
    private String searchKey;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getTotal() {
        return total;
    }

    public int getPages() {
        return pages;
    }

    public int getPage() {
        return page;
    }

    public int getRows() {
        return rows;
    }

    public int getCount() {
        return count;
    }

    public List<OpenApi> getData() {
        return data;
    }

    public Object getFacet() {
        return facet;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setData(List<OpenApi> data) {
        this.data = data;
    }

    public void setFacet(Object facet) {
        this.facet = facet;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Static nested class, so it can be created and populated without an enclosing
     * CreateOpenApiResponse; getters and setters keep the underscore, which keeps bean property
     * names identical to field names such as appl_cpn_nm.
     */
    public static class OpenApi {
        private String appl_cpn_nm;
        /**
         * appl_dt, appr_dt, block_dt, last_mod_dt and reg_dt are Strings, so whatever text is set
         * is kept unparsed and unchecked.
         */
        private String appl_dt;
        private String appl_email;
        private String appl_er;
        private String appr_dt;
        private String auth_key;
        private String block_dt;
        /**
         * block_yn, p_limit_yn and supp_rt_yn are Strings rather than booleans, so their values
         * are stored as text and never converted here.
         */
        private String block_yn;
        private String desc;
        private String last_mod_dt;
        private String last_mod_er_id;
        /**
         * op_use_seq, open_api_seq, p_limit_rows and p_req are ints, so an unset value becomes 0.
         */
        private int op_use_seq;
        private int open_api_seq;
        private int p_limit_rows;
        private String p_limit_yn;
        private int p_req;
        private String reg_dt;
        private String reg_er_id;
        private String stat;
        private String stat_nm;
        private String supp_rt_yn;
        /**
         * The phone number stays in three parts, matching the tel1–tel3 split that
         * CreateOpenAPIRequest validates with 2–3, 3–4 and 4 digit patterns; nothing here
         * re-checks them.
         */
        private String tel1;
        private String tel2;
        private String tel3;

        public String getAppl_cpn_nm() {
            return appl_cpn_nm;
        }

        public String getAppl_dt() {
            return appl_dt;
        }

        public String getAppl_email() {
            return appl_email;
        }

        public String getAppl_er() {
            return appl_er;
        }

        public String getAppr_dt() {
            return appr_dt;
        }

        public String getAuth_key() {
            return auth_key;
        }

        public String getBlock_dt() {
            return block_dt;
        }

        public String getBlock_yn() {
            return block_yn;
        }

        public String getDesc() {
            return desc;
        }

        public String getLast_mod_dt() {
            return last_mod_dt;
        }

        public String getLast_mod_er_id() {
            return last_mod_er_id;
        }

        public int getOp_use_seq() {
            return op_use_seq;
        }

        public int getOpen_api_seq() {
            return open_api_seq;
        }

        public int getP_limit_rows() {
            return p_limit_rows;
        }

        public String getP_limit_yn() {
            return p_limit_yn;
        }

        public int getP_req() {
            return p_req;
        }

        public String getReg_dt() {
            return reg_dt;
        }

        public String getReg_er_id() {
            return reg_er_id;
        }

        public String getStat() {
            return stat;
        }

        public String getStat_nm() {
            return stat_nm;
        }

        public String getSupp_rt_yn() {
            return supp_rt_yn;
        }

        public String getTel1() {
            return tel1;
        }

        public String getTel2() {
            return tel2;
        }

        public String getTel3() {
            return tel3;
        }

        public void setAppl_cpn_nm(String appl_cpn_nm) {
            this.appl_cpn_nm = appl_cpn_nm;
        }

        public void setAppl_dt(String appl_dt) {
            this.appl_dt = appl_dt;
        }

        public void setAppl_email(String appl_email) {
            this.appl_email = appl_email;
        }

        public void setAppl_er(String appl_er) {
            this.appl_er = appl_er;
        }

        public void setAppr_dt(String appr_dt) {
            this.appr_dt = appr_dt;
        }

        public void setAuth_key(String auth_key) {
            this.auth_key = auth_key;
        }

        public void setBlock_dt(String block_dt) {
            this.block_dt = block_dt;
        }

        public void setBlock_yn(String block_yn) {
            this.block_yn = block_yn;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLast_mod_dt(String last_mod_dt) {
            this.last_mod_dt = last_mod_dt;
        }

        public void setLast_mod_er_id(String last_mod_er_id) {
            this.last_mod_er_id = last_mod_er_id;
        }

        public void setOp_use_seq(int op_use_seq) {
            this.op_use_seq = op_use_seq;
        }

        public void setOpen_api_seq(int open_api_seq) {
            this.open_api_seq = open_api_seq;
        }

        public void setP_limit_rows(int p_limit_rows) {
            this.p_limit_rows = p_limit_rows;
        }

        public void setP_limit_yn(String p_limit_yn) {
            this.p_limit_yn = p_limit_yn;
        }

        public void setP_req(int p_req) {
            this.p_req = p_req;
        }

        public void setReg_dt(String reg_dt) {
            this.reg_dt = reg_dt;
        }

        public void setReg_er_id(String reg_er_id) {
            this.reg_er_id = reg_er_id;
        }

        public void setStat(String stat) {
            this.stat = stat;
        }

        public void setStat_nm(String stat_nm) {
            this.stat_nm = stat_nm;
        }

        public void setSupp_rt_yn(String supp_rt_yn) {
            this.supp_rt_yn = supp_rt_yn;
        }

        public void setTel1(String tel1) {
            this.tel1 = tel1;
        }

        public void setTel2(String tel2) {
            this.tel2 = tel2;
        }

        public void setTel3(String tel3) {
            this.tel3 = tel3;
        }
    }
}
