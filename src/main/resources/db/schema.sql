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

-- Boards: notice, FAQ, Q&A, reference, dream box, join and survey (staff write the content and the
-- join/survey definitions; users write Q&A questions, dream box posts and join/survey answers)
CREATE TABLE IF NOT EXISTS board_category (
    board_category_code VARCHAR(4) PRIMARY KEY,
    board_category_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS board (
    board_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    board_category_code VARCHAR(4) NOT NULL,
    board_reg_key BIGINT,
    board_reg_id VARCHAR(50),
    board_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    board_modify_id VARCHAR(50),
    board_modify_date DATETIME,
    KEY idx_board_category (board_category_code, board_key),
    KEY idx_board_reg_key (board_reg_key)
);

CREATE TABLE IF NOT EXISTS board_file (
    board_file_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    board_file_name VARCHAR(255) NOT NULL,
    board_file_uuid VARCHAR(64) NOT NULL,
    board_file_path VARCHAR(500),
    board_file_extension VARCHAR(10),
    board_file_size BIGINT NOT NULL DEFAULT 0,
    board_file_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_board_file_board (board_key)
);

CREATE TABLE IF NOT EXISTS notice_category (
    notice_category_code VARCHAR(4) PRIMARY KEY,
    notice_category_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS notice (
    board_key BIGINT PRIMARY KEY,
    notice_category_code VARCHAR(4) NOT NULL,
    notice_title VARCHAR(200) NOT NULL,
    notice_content TEXT,
    notice_view_count INT NOT NULL DEFAULT 0,
    notice_top_yn CHAR(1) NOT NULL DEFAULT 'N',
    notice_active_yn CHAR(1) NOT NULL DEFAULT 'Y'
);

CREATE TABLE IF NOT EXISTS sp_category (
    sp_category_code VARCHAR(4) PRIMARY KEY,
    sp_category_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS faq_category (
    faq_category_code VARCHAR(4) PRIMARY KEY,
    faq_category_name VARCHAR(50) NOT NULL,
    sp_category_code VARCHAR(4) NOT NULL
);

CREATE TABLE IF NOT EXISTS faq (
    board_key BIGINT PRIMARY KEY,
    sp_category_code VARCHAR(4) NOT NULL,
    faq_category_code VARCHAR(4) NOT NULL,
    faq_title VARCHAR(200) NOT NULL,
    faq_content TEXT,
    faq_top_yn CHAR(1) NOT NULL DEFAULT 'N',
    faq_active_yn CHAR(1) NOT NULL DEFAULT 'Y'
);

CREATE TABLE IF NOT EXISTS qna (
    board_key BIGINT PRIMARY KEY,
    sp_category_code VARCHAR(4) NOT NULL,
    qna_question_title VARCHAR(200) NOT NULL,
    qna_question_content TEXT NOT NULL,
    qna_secret_yn CHAR(1) NOT NULL DEFAULT 'N',
    qna_file_yn CHAR(1) NOT NULL DEFAULT 'N',
    qna_view_count INT NOT NULL DEFAULT 0,
    qna_answer_yn CHAR(1) NOT NULL DEFAULT 'N',
    qna_read_yn CHAR(1) NOT NULL DEFAULT 'N',
    qna_answer_content TEXT,
    qna_answer_date DATETIME
);

CREATE TABLE IF NOT EXISTS ref_category (
    ref_category_code VARCHAR(4) PRIMARY KEY,
    ref_category_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS ref_pub_category (
    ref_pub_category_code VARCHAR(4) PRIMARY KEY,
    ref_pub_category_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS ref_board (
    board_key BIGINT PRIMARY KEY,
    ref_category_code VARCHAR(4) NOT NULL,
    ref_title VARCHAR(200) NOT NULL,
    ref_content TEXT,
    ref_view_count INT NOT NULL DEFAULT 0,
    ref_top_yn CHAR(1) NOT NULL DEFAULT 'N',
    ref_active_yn CHAR(1) NOT NULL DEFAULT 'Y',
    ref_top_strat_date DATE,
    ref_top_end_date DATE,
    ref_pub_author VARCHAR(100),
    ref_pub_publisher VARCHAR(100),
    ref_pub_year VARCHAR(4),
    ref_pub_link_url VARCHAR(500),
    ref_pub_category_code VARCHAR(4)
);

CREATE TABLE IF NOT EXISTS dream (
    board_key BIGINT PRIMARY KEY,
    dream_title VARCHAR(50) NOT NULL,
    dream_nickname VARCHAR(10),
    dream_content TEXT NOT NULL,
    dream_secret_yn CHAR(1) NOT NULL DEFAULT 'N',
    dream_modify_yn CHAR(1) NOT NULL DEFAULT 'N',
    dream_modify_start DATE,
    dream_modify_end DATE,
    dream_clear_yn CHAR(1) NOT NULL DEFAULT 'N',
    dream_clear_date DATE,
    dream_clear_content TEXT,
    dream_view_count BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS dream_reply (
    dream_reply_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    dream_reply_content VARCHAR(300) NOT NULL,
    dream_reply_reg_key BIGINT,
    dream_reply_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_dream_reply_board (board_key)
);

-- join (participation) events: join_level RG01-03, join_status INPUT/WAIT/PROGRESS/CLOSE; personal
-- columns of join_user are stored with petra_encrypt
CREATE TABLE IF NOT EXISTS join_board (
    board_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    join_title VARCHAR(200) NOT NULL,
    join_contents TEXT,
    join_start_date DATE NOT NULL,
    join_end_date DATE NOT NULL,
    join_level VARCHAR(4) NOT NULL DEFAULT 'RG03',
    join_limit INT NOT NULL DEFAULT 0,
    join_status VARCHAR(10) NOT NULL DEFAULT 'INPUT',
    join_name_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_phone_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_email_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_address_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_contents_indv TEXT,
    join_contents_etc TEXT,
    join_contents_etc_info TEXT,
    board_file_name VARCHAR(255),
    join_view_count INT NOT NULL DEFAULT 0,
    join_active_yn CHAR(1) NOT NULL DEFAULT 'Y',
    join_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS join_question_cate (
    join_question_cate_code VARCHAR(4) PRIMARY KEY,
    join_question_cate_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS join_question (
    join_question_key INT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    join_question_name VARCHAR(500) NOT NULL,
    join_question_index INT NOT NULL DEFAULT 0,
    join_question_essential_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_question_multi_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_question_cate_code VARCHAR(4) NOT NULL DEFAULT 'JC01',
    KEY idx_join_question_board (board_key)
);

CREATE TABLE IF NOT EXISTS join_answer (
    join_answer_key INT AUTO_INCREMENT PRIMARY KEY,
    join_question_key INT NOT NULL,
    join_answer_title TEXT,
    join_answer_index INT NOT NULL DEFAULT 0,
    join_answer_index_name VARCHAR(20),
    join_answer_etc_yn CHAR(1) NOT NULL DEFAULT 'N',
    join_answer_score VARCHAR(10),
    KEY idx_join_answer_question (join_question_key)
);

CREATE TABLE IF NOT EXISTS join_user (
    join_user_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    cb_user_key BIGINT NOT NULL,
    join_user_name TEXT,
    join_user_address TEXT,
    join_user_phone TEXT,
    join_user_email TEXT,
    join_user_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_join_user (board_key, cb_user_key)
);

CREATE TABLE IF NOT EXISTS join_result (
    join_result_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    join_user_key BIGINT NOT NULL,
    join_question_key INT NOT NULL,
    join_answer_key INT NOT NULL,
    join_result_etc TEXT,
    KEY idx_join_result_user (join_user_key)
);

-- surveys: as the join events, with main and sub sections above the questions; a question may
-- hang on an answer of another (connection keys, 0 when none)
CREATE TABLE IF NOT EXISTS survey_board (
    board_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    survey_title VARCHAR(200) NOT NULL,
    survey_contents TEXT,
    survey_start_date DATE NOT NULL,
    survey_end_date DATE NOT NULL,
    survey_level VARCHAR(4) NOT NULL DEFAULT 'RG03',
    survey_limit INT NOT NULL DEFAULT 0,
    survey_status VARCHAR(10) NOT NULL DEFAULT 'INPUT',
    survey_name_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_phone_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_email_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_address_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_contents_indv TEXT,
    survey_contents_etc TEXT,
    board_file_name VARCHAR(255),
    survey_view_count INT NOT NULL DEFAULT 0,
    survey_active_yn CHAR(1) NOT NULL DEFAULT 'Y',
    survey_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS survey_section_main (
    survey_section_main_key INT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    survey_section_main_name VARCHAR(200),
    survey_section_main_index INT NOT NULL DEFAULT 0,
    KEY idx_survey_section_main_board (board_key)
);

CREATE TABLE IF NOT EXISTS survey_section_sub (
    survey_section_sub_key INT AUTO_INCREMENT PRIMARY KEY,
    survey_section_main_key INT NOT NULL,
    survey_section_sub_name VARCHAR(200),
    survey_section_sub_index INT NOT NULL DEFAULT 0,
    KEY idx_survey_section_sub_main (survey_section_main_key)
);

CREATE TABLE IF NOT EXISTS survey_question_cate (
    survey_question_cate_code VARCHAR(4) PRIMARY KEY,
    survey_question_cate_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS survey_question (
    survey_question_key INT AUTO_INCREMENT PRIMARY KEY,
    survey_section_sub_key INT NOT NULL,
    survey_question_name VARCHAR(500) NOT NULL,
    survey_question_index INT NOT NULL DEFAULT 0,
    survey_question_index_name VARCHAR(20),
    survey_question_essential_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_question_multi_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_question_cate_code VARCHAR(4) NOT NULL DEFAULT 'SC01',
    survey_connection_answer_key INT NOT NULL DEFAULT 0,
    survey_connection_question_key INT NOT NULL DEFAULT 0,
    survey_connection_cate VARCHAR(4),
    KEY idx_survey_question_sub (survey_section_sub_key)
);

CREATE TABLE IF NOT EXISTS survey_answer (
    survey_answer_key INT AUTO_INCREMENT PRIMARY KEY,
    survey_question_key INT NOT NULL,
    survey_answer_name TEXT,
    survey_answer_index INT NOT NULL DEFAULT 0,
    survey_answer_index_name VARCHAR(20),
    survey_answer_etc_yn CHAR(1) NOT NULL DEFAULT 'N',
    survey_answer_score VARCHAR(10),
    KEY idx_survey_answer_question (survey_question_key)
);

CREATE TABLE IF NOT EXISTS survey_user (
    survey_user_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    board_key BIGINT NOT NULL,
    cb_user_key BIGINT NOT NULL,
    survey_user_name TEXT,
    survey_user_address TEXT,
    survey_user_phone TEXT,
    survey_user_email TEXT,
    survey_user_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    UNIQUE KEY uk_survey_user (board_key, cb_user_key)
);

CREATE TABLE IF NOT EXISTS survey_result (
    survey_result_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    survey_user_key BIGINT NOT NULL,
    survey_question_key INT NOT NULL,
    survey_answer_key INT NOT NULL,
    survey_result_etc TEXT,
    KEY idx_survey_result_user (survey_user_key)
);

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

-- Library guides, statistics, publications, guide documents, newsletter and main page.
-- Publications and the privacy (RF04), terms (RF03) and video-surveillance (RF05, offered by no
-- category list) policy versions are reference-board rows (board BC03 + ref_board); the small-library
-- guide is the notice board's 작은도서관 category (NC05); the representative library's notices are
-- board rows of BC06 with their text in cyber_news; files of all of them are board_file rows.
-- The library search reads its own public and other libraries (lib_public, lib_other), not the
-- union-catalogue numbers of cb_public_lib; a type code (lib_type) is of one kind, PBL or OTR.
CREATE TABLE IF NOT EXISTS lib_type (
    type_code VARCHAR(4) PRIMARY KEY,
    type_nm VARCHAR(50) NOT NULL,
    lib_kind VARCHAR(3) NOT NULL
);

CREATE TABLE IF NOT EXISTS lib_public (
    pbl_no BIGINT AUTO_INCREMENT PRIMARY KEY,
    pbl_name VARCHAR(100) NOT NULL,
    region_key BIGINT NOT NULL,
    pbl_type VARCHAR(4) NOT NULL,
    pbl_tel VARCHAR(20),
    pbl_fax VARCHAR(20),
    pbl_url VARCHAR(300),
    pbl_gps_x VARCHAR(20),
    pbl_gps_y VARCHAR(20),
    holi_day VARCHAR(200),
    pbl_duru_service VARCHAR(200),
    pbl_first_service VARCHAR(200),
    KEY idx_lib_public_region (region_key)
);

CREATE TABLE IF NOT EXISTS lib_other (
    otr_rec_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    otr_name VARCHAR(100) NOT NULL,
    region_key BIGINT NOT NULL,
    otr_type VARCHAR(4) NOT NULL,
    otr_tel VARCHAR(20),
    otr_fax VARCHAR(20),
    otr_url VARCHAR(300),
    KEY idx_lib_other_region (region_key)
);

-- yearly figures of the province's public libraries, and the statistics yearbook files (stored by
-- uuid); situation Y = shown
CREATE TABLE IF NOT EXISTS lib_stats (
    stats_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    stats_year INT NOT NULL,
    stats_count BIGINT,
    stats_per_population BIGINT,
    stats_count_books BIGINT,
    stats_per_count_books VARCHAR(10),
    stats_loan_count BIGINT,
    stats_situation CHAR(1) NOT NULL DEFAULT 'Y'
);

CREATE TABLE IF NOT EXISTS lib_stats_data (
    data_seq BIGINT AUTO_INCREMENT PRIMARY KEY,
    data_category VARCHAR(20) NOT NULL,
    data_original VARCHAR(255) NOT NULL,
    data_uuid VARCHAR(64) NOT NULL,
    data_rep_name VARCHAR(200),
    data_situation CHAR(1) NOT NULL DEFAULT 'Y'
);

CREATE TABLE IF NOT EXISTS cyber_news (
    board_key BIGINT PRIMARY KEY,
    cyber_news_title VARCHAR(200) NOT NULL,
    cyber_news_content TEXT,
    cyber_news_view_count INT NOT NULL DEFAULT 0
);

-- newsletter: an issue (edition) with its contents by category, and the librarians' book stories of
-- an issue, each about a book the librarians recommend for a month (bm_librarian_recom -> cb_meta_book)
CREATE TABLE IF NOT EXISTS lib_news_contents_cate (
    lib_news_contents_cate_code VARCHAR(4) PRIMARY KEY,
    lib_news_contents_cate_name VARCHAR(50) NOT NULL
);

CREATE TABLE IF NOT EXISTS lib_news (
    lib_news_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    lib_news_edition INT NOT NULL,
    lib_news_publication VARCHAR(10),
    news_thumb_name VARCHAR(255),
    news_thumb_uuid VARCHAR(64),
    UNIQUE KEY uk_lib_news_edition (lib_news_edition)
);

CREATE TABLE IF NOT EXISTS lib_news_contents (
    lib_news_contents_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    lib_news_contents_edition INT NOT NULL,
    lib_news_contents_cate_code VARCHAR(4) NOT NULL,
    lib_news_contents_title VARCHAR(300) NOT NULL,
    lib_news_contents MEDIUMTEXT NOT NULL,
    lib_news_contents_press VARCHAR(100),
    lib_news_contents_press_date VARCHAR(10),
    lib_news_contents_link VARCHAR(500),
    news_contents_thumb_name VARCHAR(255),
    news_contents_thumb_uuid VARCHAR(64),
    lib_news_contents_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_lib_news_contents_edition (lib_news_contents_edition)
);

CREATE TABLE IF NOT EXISTS bm_librarian_recom (
    bm_lr_idx BIGINT AUTO_INCREMENT PRIMARY KEY,
    meta_book_idx BIGINT NOT NULL,
    bm_lr_month CHAR(7) NOT NULL,
    bm_lr_situation CHAR(1) NOT NULL DEFAULT 'Y',
    reg_date DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS book_story (
    book_story_key BIGINT AUTO_INCREMENT PRIMARY KEY,
    book_story_edition INT NOT NULL,
    lib_news_contents_cate_code VARCHAR(4) NOT NULL DEFAULT 'LN03',
    book_story_title VARCHAR(300) NOT NULL,
    book_story_contents MEDIUMTEXT,
    bm_lr_idx BIGINT,
    user_key BIGINT,
    book_story_link VARCHAR(500),
    reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    KEY idx_book_story_edition (book_story_edition)
);

-- main page: banners (FIX: the fixed one, ORDER: the rotating ones by ban_order) within their active
-- period, regional-memory tiles, book-magic items (situation Y = shown)
CREATE TABLE IF NOT EXISTS main_banner (
    ban_seq BIGINT AUTO_INCREMENT PRIMARY KEY,
    ban_sort VARCHAR(5) NOT NULL,
    ban_order INT NOT NULL DEFAULT 0,
    ban_image VARCHAR(64),
    ban_image_original VARCHAR(255),
    ban_image_ck_url VARCHAR(500),
    ban_act_start DATETIME NOT NULL,
    ban_act_end DATETIME NOT NULL
);

CREATE TABLE IF NOT EXISTS main_memory (
    mem_num BIGINT AUTO_INCREMENT PRIMARY KEY,
    mem_title VARCHAR(200) NOT NULL,
    mem_sort_name VARCHAR(50),
    mem_label VARCHAR(50),
    mem_image VARCHAR(64),
    mem_image_original VARCHAR(255),
    mem_image_ck_url VARCHAR(500)
);

CREATE TABLE IF NOT EXISTS main_book_magic (
    bm_seq BIGINT AUTO_INCREMENT PRIMARY KEY,
    bm_order INT NOT NULL DEFAULT 0,
    bm_title VARCHAR(200) NOT NULL,
    bm_label VARCHAR(50),
    bm_image VARCHAR(64),
    bm_image_original VARCHAR(255),
    bm_image_ck_url VARCHAR(500),
    bm_situation CHAR(1) NOT NULL DEFAULT 'Y',
    menu_type VARCHAR(10),
    content_key BIGINT,
    content_title VARCHAR(300),
    video_url VARCHAR(500),
    bm_lr_idx BIGINT,
    bm_reg_date DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP,
    bm_mod_date DATETIME
);
