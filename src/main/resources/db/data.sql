-- Code rows of the portal (INSERT IGNORE); each area appends its own.
SET NAMES utf8mb4;

-- Accounts
INSERT IGNORE INTO cb_sns_code (sns_code, sns_name, sort_order) VALUES
    ('NAVER', '네이버', 1), ('KAKAO', '카카오', 2), ('FACEBOOK', '페이스북', 3), ('APPLE', '애플', 4);
INSERT IGNORE INTO cb_region (region_key, region_name, zip_code3) VALUES
    (41110, '수원시', '164'), (41130, '성남시', '134'), (41150, '의정부시', '116'), (41170, '안양시', '140'),
    (41190, '부천시', '144'), (41270, '안산시', '153'), (41280, '고양시', '104'), (41460, '용인시', '170');

-- Boards: notice, FAQ, Q&A, reference, dream box, join and survey
INSERT IGNORE INTO board_category (board_category_code, board_category_name) VALUES
    ('BC01', '공지사항'), ('BC02', '묻고 답하기'), ('BC03', '자료실'), ('BC04', '꿈 보관통'), ('BC05', 'FAQ');
INSERT IGNORE INTO notice_category (notice_category_code, notice_category_name) VALUES
    ('NC01', '홈페이지'), ('NC02', '전자책'), ('NC03', '택배서비스'), ('NC04', '북매직'), ('NC05', '작은도서관'),
    ('NC06', '사서관리자'), ('NC99', '기타');
INSERT IGNORE INTO sp_category (sp_category_code, sp_category_name) VALUES
    ('SP01', '홈페이지'), ('SP02', '전자책'), ('SP03', '택배서비스'), ('SP04', '북매직'), ('SP05', '회원정보'),
    ('SP06', '사서'), ('SP07', '기타'), ('SP99', '기타(이전)');
INSERT IGNORE INTO faq_category (faq_category_code, faq_category_name, sp_category_code) VALUES
    ('FQ01', '회원가입', 'SP01'), ('FQ02', '로그인', 'SP01'), ('FQ03', '대출/반납', 'SP02'), ('FQ04', '이용방법', 'SP02'),
    ('FQ05', '신청', 'SP03'), ('FQ06', '배송', 'SP03'), ('FQ07', '이용방법', 'SP04'), ('FQ08', '회원정보', 'SP05'),
    ('FQ09', '기타', 'SP07');
INSERT IGNORE INTO ref_category (ref_category_code, ref_category_name) VALUES
    ('RF01', '일반자료'), ('RF02', '정책/법령자료'), ('RF03', '이용약관'), ('RF04', '개인정보 처리방침');
INSERT IGNORE INTO ref_pub_category (ref_pub_category_code, ref_pub_category_name) VALUES
    ('RP01', '연구보고서'), ('RP02', '통계자료'), ('RP03', '발간자료');
INSERT IGNORE INTO join_question_cate (join_question_cate_code, join_question_cate_name) VALUES
    ('JC01', '객관식'), ('JC02', '동의'), ('JC03', '주관식');
INSERT IGNORE INTO survey_question_cate (survey_question_cate_code, survey_question_cate_name) VALUES
    ('SC01', '객관식'), ('SC02', '주관식'), ('SC03', '그래프');

-- Integrated search (public libraries: the same numbers as stubs/data/libraries.tsv)
INSERT IGNORE INTO cb_ebook_content (rec_key, code, description, loan_cnt, loan_term, reserve_cnt, active_yn, loanable_yn) VALUES
    (1, 'EB', '소장형 전자책', 5, 14, 3, 'Y', 'Y'), (2, 'SUBS', '구독형 전자책', 5, 14, 0, 'Y', 'Y'),
    (3, 'AB', '오디오북', 5, 14, 3, 'Y', 'Y');
INSERT IGNORE INTO cb_public_lib (pbl_no, pbl_no_uc, pbl_name, region_key) VALUES
    (1, 141001, '수원중앙도서관', 41110), (2, 141002, '수원선경도서관', 41110), (3, 141003, '성남중앙도서관', 41130),
    (4, 141004, '분당도서관', 41130), (5, 141005, '의정부과학도서관', 41150), (6, 141006, '안양중앙도서관', 41170),
    (7, 141007, '부천상동도서관', 41190), (8, 141008, '안산감골도서관', 41270), (9, 141009, '고양아람누리도서관', 41280),
    (10, 141010, '용인중앙도서관', 41460);

-- Library guides, newsletter and main page: the representative library's notice board,
-- library types (PBL public, OTR other), newsletter categories (LN03: the librarians' book stories)
INSERT IGNORE INTO board_category (board_category_code, board_category_name) VALUES ('BC06', '경기도대표도서관 공지사항');
INSERT IGNORE INTO lib_type (type_code, type_nm, lib_kind) VALUES
    ('PB01', '공립 공공도서관', 'PBL'), ('PB02', '사립 공공도서관', 'PBL'), ('OT01', '작은도서관', 'OTR'),
    ('OT02', '전문도서관', 'OTR'), ('OT03', '대학도서관', 'OTR'), ('OT04', '학교도서관', 'OTR');
INSERT IGNORE INTO lib_news_contents_cate (lib_news_contents_cate_code, lib_news_contents_cate_name) VALUES
    ('LN01', '이달의 이야기'), ('LN02', '도서관 소식'), ('LN03', '사서들의 책이야기'), ('LN04', '언론 속 도서관');
