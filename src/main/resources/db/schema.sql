-- Tables of the portal, created at start (CREATE TABLE IF NOT EXISTS); each area appends its own.
SET NAMES utf8mb4;
