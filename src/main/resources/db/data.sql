-- Code rows of the portal (INSERT IGNORE); each area appends its own.
SET NAMES utf8mb4;

-- Accounts
INSERT IGNORE INTO cb_sns_code (sns_code, sns_name, sort_order) VALUES
    ('NAVER', '네이버', 1), ('KAKAO', '카카오', 2), ('FACEBOOK', '페이스북', 3), ('APPLE', '애플', 4);
INSERT IGNORE INTO cb_region (region_key, region_name, zip_code3) VALUES
    (41110, '수원시', '164'), (41130, '성남시', '134'), (41150, '의정부시', '116'), (41170, '안양시', '140'),
    (41190, '부천시', '144'), (41270, '안산시', '153'), (41280, '고양시', '104'), (41460, '용인시', '170');
