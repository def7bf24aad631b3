-- Code rows of the portal (INSERT IGNORE); each area appends its own.
SET NAMES utf8mb4;

-- Accounts
INSERT IGNORE INTO cb_sns_code (sns_code, sns_name, sort_order) VALUES
    ('NAVER', '네이버', 1), ('KAKAO', '카카오', 2), ('FACEBOOK', '페이스북', 3), ('APPLE', '애플', 4);
INSERT IGNORE INTO cb_region (region_key, region_name, zip_code3) VALUES
    (41110, '수원시', '164'), (41130, '성남시', '134'), (41150, '의정부시', '116'), (41170, '안양시', '140'),
    (41190, '부천시', '144'), (41270, '안산시', '153'), (41280, '고양시', '104'), (41460, '용인시', '170');

-- Integrated search (public libraries: the same numbers as stubs/data/libraries.tsv)
INSERT IGNORE INTO cb_ebook_content (rec_key, code, description, loan_cnt, loan_term, reserve_cnt, active_yn, loanable_yn) VALUES
    (1, 'EB', '소장형 전자책', 5, 14, 3, 'Y', 'Y'), (2, 'SUBS', '구독형 전자책', 5, 14, 0, 'Y', 'Y'),
    (3, 'AB', '오디오북', 5, 14, 3, 'Y', 'Y');
INSERT IGNORE INTO cb_public_lib (pbl_no, pbl_no_uc, pbl_name, region_key) VALUES
    (1, 141001, '수원중앙도서관', 41110), (2, 141002, '수원선경도서관', 41110), (3, 141003, '성남중앙도서관', 41130),
    (4, 141004, '분당도서관', 41130), (5, 141005, '의정부과학도서관', 41150), (6, 141006, '안양중앙도서관', 41170),
    (7, 141007, '부천상동도서관', 41190), (8, 141008, '안산감골도서관', 41270), (9, 141009, '고양아람누리도서관', 41280),
    (10, 141010, '용인중앙도서관', 41460);
