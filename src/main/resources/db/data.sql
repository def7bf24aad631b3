-- Code rows of the portal (INSERT IGNORE); each area appends its own.
SET NAMES utf8mb4;
