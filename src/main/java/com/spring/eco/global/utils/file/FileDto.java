package com.spring.eco.global.utils.file;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One uploaded file as stored on disk and in the board file table: the name the user gave, the
 * name it is stored under, where, its size and extension.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FileDto {
    private String originalFileName;    // 사용자가 올린 파일명 (board_file_name)
    private String storedFileName;      // 저장 파일명, UUID 기반 (board_file_uuid)
    private String filePath;            // 저장 디렉터리
    private long fileSize;              // 바이트 (board_file_size)
    private String fileExtension;       // 소문자, 점 없이 (board_file_extension)
}
