-- Tables of the portal, created at start (CREATE TABLE IF NOT EXISTS); each area appends its own.
SET NAMES utf8mb4;

-- Database-side encryption (stand-in): personal columns are stored as petra_encrypt(plain) and read
-- back with petra_decrypt; a password is stored as petra_hash(plain).
CREATE FUNCTION IF NOT EXISTS petra_encrypt(plain TEXT) RETURNS TEXT DETERMINISTIC
    RETURN IF(plain IS NULL, NULL, TO_BASE64(AES_ENCRYPT(plain, SHA2('eco-petra-stand-in', 256))));
CREATE FUNCTION IF NOT EXISTS petra_decrypt(cipher TEXT) RETURNS TEXT DETERMINISTIC
    RETURN IF(cipher IS NULL, NULL, CAST(AES_DECRYPT(FROM_BASE64(cipher), SHA2('eco-petra-stand-in', 256)) AS CHAR CHARACTER SET utf8mb4));
CREATE FUNCTION IF NOT EXISTS petra_hash(plain TEXT) RETURNS VARCHAR(64) DETERMINISTIC
    RETURN IF(plain IS NULL, NULL, SHA2(CONCAT('eco-petra-stand-in:', plain), 256));

-- Accounts
CREATE TABLE IF NOT EXISTS cb_region (
    region_key BIGINT PRIMARY KEY,
    region_name VARCHAR(50) NOT NULL,
    zip_code3 VARCHAR(3)
);

CREATE TABLE IF NOT EXISTS cb_user (
    cb_user_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    cb_new_user_key BIGINT,
    cb_user_id VARCHAR(50) NOT NULL,
    cb_hash_pw VARCHAR(64),
    cb_user_email VARCHAR(255),
    cb_phone_num VARCHAR(255),
    cb_tel_num VARCHAR(255),
    cb_user_name VARCHAR(255),
    cb_user_birth VARCHAR(8),
    cb_zipcode VARCHAR(10),
    cb_user_address1 VARCHAR(255),
    cb_user_address2 VARCHAR(255),
    cb_user_gender VARCHAR(1),
    email_accept_yn VARCHAR(1) DEFAULT 'N',
    sms_accept_yn VARCHAR(1) DEFAULT 'N',
    talk_accept_yn VARCHAR(1) DEFAULT 'N',
    region_key BIGINT,
    library_key BIGINT,
    cb_auth_region_yn VARCHAR(1) DEFAULT 'N',
    cb_auth_me_yn VARCHAR(1) DEFAULT 'N',
    cb_age_limit_yn VARCHAR(1) DEFAULT 'N',
    cb_parent_auth_yn VARCHAR(1) DEFAULT 'N',
    cb_auth_me_type VARCHAR(4),
    cb_auth_me_date DATETIME,
    cb_auth_ci VARCHAR(255),
    cb_auth_di VARCHAR(255),
    cb_pw_reset_yn VARCHAR(1) DEFAULT 'N',
    cb_admin_reset_yn VARCHAR(1) DEFAULT 'N',
    cm_admin_reset_date DATETIME,
    cb_level_code VARCHAR(3) NOT NULL DEFAULT 'LV3',
    cb_agree_yn VARCHAR(1) DEFAULT 'N',
    cb_agree_date DATETIME,
    cb_ebook_user_yn VARCHAR(1) DEFAULT 'N',
    cb_post_avail_yn VARCHAR(1) DEFAULT 'N',
    cb_subscription_avail_yn VARCHAR(1) DEFAULT 'N',
    cb_pw_update_date DATETIME,
    cb_user_last_login_date DATETIME,
    user_status_code VARCHAR(4) NOT NULL DEFAULT 'OK',
    cb_join_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    cb_update_date DATETIME,
    cb_admin_yn VARCHAR(1) DEFAULT 'N',
    auto_login_uuid VARCHAR(64),
    is_region_delete VARCHAR(1) DEFAULT 'N',
    UNIQUE KEY uk_cb_user_id (cb_user_id)
);

CREATE TABLE IF NOT EXISTS cb_delivery_user (
    cb_user_key BIGINT PRIMARY KEY,
    delivery_status_code VARCHAR(4) NOT NULL DEFAULT 'OK',
    cb_update_date DATETIME
);

CREATE TABLE IF NOT EXISTS cb_sns_code (
    sns_code VARCHAR(20) PRIMARY KEY,
    sns_name VARCHAR(50) NOT NULL,
    sort_order INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS cb_user_sns (
    cb_user_key BIGINT NOT NULL,
    sns_type VARCHAR(20) NOT NULL,
    sns_id VARCHAR(255) NOT NULL,
    sns_add_value VARCHAR(255),
    link_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    PRIMARY KEY (cb_user_key, sns_type),
    UNIQUE KEY uk_cb_user_sns_id (sns_type, sns_id)
);

CREATE TABLE IF NOT EXISTS cb_access_log (
    access_log_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    cb_user_key BIGINT,
    cb_user_id VARCHAR(50),
    cb_access_info VARCHAR(500),
    cb_worker_info VARCHAR(255),
    cb_worker_ip VARCHAR(64),
    access_date DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS cb_user_update_log (
    update_log_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    user_key BIGINT,
    user_id VARCHAR(50),
    log_contents VARCHAR(1000),
    worker_id VARCHAR(50),
    worker_name VARCHAR(255),
    worker_info VARCHAR(255),
    worker_ip VARCHAR(64),
    worker_type VARCHAR(10),
    log_date DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Sign-in: JWT SSO log-in failures
CREATE TABLE IF NOT EXISTS cb_jwt_sso_login_log (
    log_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    cb_user_id VARCHAR(50),
    cb_user_key BIGINT,
    cb_new_user_key BIGINT,
    token TEXT,
    login_fail_type VARCHAR(30),
    login_site_type VARCHAR(10),
    log_message VARCHAR(1000),
    test_yn VARCHAR(1),
    log_date DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- talk: queue of notice talks (fallback text message) read by the messaging agent; columns = TalkDto fields
CREATE TABLE IF NOT EXISTS vsc_alim_talk (
    msg_key         BIGINT        NOT NULL AUTO_INCREMENT,
    talk_type       VARCHAR(10)   NOT NULL,
    receiver_phone  VARCHAR(20)   NOT NULL,
    template_code   VARCHAR(20)   NOT NULL,
    talk_message    VARCHAR(1000) NOT NULL,
    link            VARCHAR(500)  NULL,
    fail_call_type  VARCHAR(10)   NULL,
    sms_message     VARCHAR(2000) NULL,
    require_fast_yn CHAR(1)       NOT NULL DEFAULT 'N',
    request_date    DATETIME      NOT NULL,
    PRIMARY KEY (msg_key),
    KEY idx_vsc_alim_talk_request_date (request_date)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Integrated search: e-book content-type settings (EB, SUBS, AB), public libraries of the union
-- catalogue (pbl_no_uc is the library number the public-library API takes), open-API key per user
CREATE TABLE IF NOT EXISTS cb_ebook_content (
    rec_key BIGINT PRIMARY KEY,
    code VARCHAR(10) NOT NULL UNIQUE,
    description VARCHAR(255),
    loan_cnt INT NOT NULL DEFAULT 0,
    loan_term INT NOT NULL DEFAULT 0,
    loan_delay_cnt INT NOT NULL DEFAULT 0,
    reserve_cnt INT NOT NULL DEFAULT 0,
    loan_delay_date INT NOT NULL DEFAULT 0,
    day_loan_cnt INT NOT NULL DEFAULT 0,
    input_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    update_date DATETIME DEFAULT CURRENT_TIMESTAMP,
    active_yn CHAR(1) NOT NULL DEFAULT 'Y',
    copy_reserve_multiple INT NOT NULL DEFAULT 0,
    loanable_yn CHAR(1) NOT NULL DEFAULT 'Y',
    inactive_message VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS cb_public_lib (
    pbl_no BIGINT PRIMARY KEY,
    pbl_no_uc INT NOT NULL,
    pbl_name VARCHAR(100) NOT NULL,
    region_key BIGINT NOT NULL
);

CREATE TABLE IF NOT EXISTS cb_open_api_user (
    user_key BIGINT PRIMARY KEY,
    op_use_seq INT NOT NULL,
    reg_date DATETIME DEFAULT CURRENT_TIMESTAMP
);

-- Integrated search (scholarship token, meta books): the scholarship gateway's token (ExtApiMapper, one
-- row per api_code; expiries read back as "yyyy-MM-dd HH:mm:ss.fff"), meta books and their publishers (MetaBookMapper)
CREATE TABLE IF NOT EXISTS cb_ext_api_token (
    api_code       VARCHAR(10)   NOT NULL PRIMARY KEY,
    access_token   VARCHAR(1000),
    refresh_token  VARCHAR(1000),
    access_expire  DATETIME(3),
    refresh_expire DATETIME(3),
    issue_date     DATETIME(3),
    etc_memo       VARCHAR(500),
    update_date    DATETIME      DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS cb_publisher (
    pub_code VARCHAR(10)  NOT NULL PRIMARY KEY,
    pub_name VARCHAR(200) NOT NULL,
    reg_date DATETIME     DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_cb_publisher_name (pub_name)
);
CREATE TABLE IF NOT EXISTS cb_meta_book (
    meta_book_idx BIGINT        AUTO_INCREMENT PRIMARY KEY,
    isbn          VARCHAR(20)   NOT NULL,
    meta_title    VARCHAR(500)  NOT NULL,
    cover_img_url VARCHAR(1000),
    pub_year      VARCHAR(10),
    meta_author   VARCHAR(500),
    book_info     TEXT,
    pub_code      VARCHAR(10),
    reg_date      DATETIME      DEFAULT CURRENT_TIMESTAMP,
    update_date   DATETIME,
    UNIQUE KEY uk_cb_meta_book_isbn (isbn)
);
