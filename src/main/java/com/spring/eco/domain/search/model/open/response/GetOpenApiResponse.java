/*
 * Response envelope for reading registrations: the same top-level fields as CreateOpenApiResponse
 * (code, status, message, paging counters, data, facet, searchKey) with plain getters and setters.
 * Its nested OpenApi record holds 12 of the 24 fields of the create response's record, keeping
 * op_use_seq, the applicant and phone fields, auth_key, block_yn, p_limit_rows, p_req and stat_nm,
 * and dropping the _dt fields, desc, stat and the other flags. The two nested classes share a
 * simple name but are distinct types, so a list from one cannot be assigned to the other without
 * copying each field.
 */
package com.spring.eco.domain.search.model.open.response;

import java.util.List;

public class GetOpenApiResponse {
    private int code;
    private String status;
    private String message;
    private int total;
    private int pages;
    private int page;
    private int rows;
    private int count;
    /**
     * Null when nothing sets it; its elements are GetOpenApiResponse.OpenApi, not the create
     * variant.
     */
    private List<OpenApi> data;
    /**
     * Object-typed, so the caller must inspect or cast it.
     */
    private Object facet;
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
     * Static nested, so instances exist without an outer envelope; snake_case accessor names keep
     * property names equal to the field names.
     */
    public static class OpenApi {
        /**
         * op_use_seq is the only sequence number kept; open_api_seq from the create record has no
         * field here.
         */
        private int op_use_seq;
        private String appl_cpn_nm;
        private String appl_email;
        private String appl_er;
        /**
         * auth_key is a plain String, returned unchanged by getAuth_key.
         */
        private String auth_key;
        private String block_yn;
        /**
         * p_limit_rows and p_req are ints, so unset values read as 0.
         */
        private int p_limit_rows;
        private int p_req;
        private String stat_nm;
        /**
         * tel1–tel3 keep the three-part split used by CreateOpenAPIRequest.
         */
        private String tel1;
        private String tel2;
        private String tel3;

        public int getOp_use_seq() {
            return op_use_seq;
        }

        public String getAppl_cpn_nm() {
            return appl_cpn_nm;
        }

        public String getAppl_email() {
            return appl_email;
        }

        public String getAppl_er() {
            return appl_er;
        }

        public String getAuth_key() {
            return auth_key;
        }

        public String getBlock_yn() {
            return block_yn;
        }

        public int getP_limit_rows() {
            return p_limit_rows;
        }

        public int getP_req() {
            return p_req;
        }

        public String getStat_nm() {
            return stat_nm;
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

        public void setOp_use_seq(int op_use_seq) {
            this.op_use_seq = op_use_seq;
        }

        public void setAppl_cpn_nm(String appl_cpn_nm) {
            this.appl_cpn_nm = appl_cpn_nm;
        }

        public void setAppl_email(String appl_email) {
            this.appl_email = appl_email;
        }

        public void setAppl_er(String appl_er) {
            this.appl_er = appl_er;
        }

        public void setAuth_key(String auth_key) {
            this.auth_key = auth_key;
        }

        public void setBlock_yn(String block_yn) {
            this.block_yn = block_yn;
        }

        public void setP_limit_rows(int p_limit_rows) {
            this.p_limit_rows = p_limit_rows;
        }

        public void setP_req(int p_req) {
            this.p_req = p_req;
        }

        public void setStat_nm(String stat_nm) {
            this.stat_nm = stat_nm;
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
