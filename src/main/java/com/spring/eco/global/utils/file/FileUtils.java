package com.spring.eco.global.utils.file;

import com.spring.eco.global.error.exception.CustomIllegalArgumentException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.springframework.util.StringUtils;
import org.springframework.web.multipart.MultipartFile;

/**
 * Describes uploaded files before they are written (FileDto: given name, stored name, directory,
 * size, extension) and checks them.
 */
public final class FileUtils {

    /**
     * Extensions a board attachment may have: documents, images and archives.
     */
    private static final List<String> ALLOWED_EXTENSIONS = Arrays.asList(
            "hwp", "hwpx", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "jpg", "jpeg", "png", "gif", "bmp", "zip");

    private FileUtils() {
    }

    /**
     * One FileDto per non-empty file, in order, each with a new UUID as its stored name in dir.
     */
    public static List<FileDto> convertFileUploadDtoList(MultipartFile[] files, String dir) {
        List<FileDto> fileDtoList = new ArrayList<>();
        if (files == null) {
            return fileDtoList;
        }
        for (MultipartFile file : files) {
            if (file == null || file.isEmpty()) {
                continue;
            }
            String originalFileName = StringUtils.getFilename(StringUtils.cleanPath(String.valueOf(file.getOriginalFilename())));
            String extension = StringUtils.getFilenameExtension(originalFileName);
            fileDtoList.add(FileDto.builder()
                    .originalFileName(originalFileName)
                    .storedFileName(UUID.randomUUID().toString().replace("-", ""))
                    .filePath(dir)
                    .fileSize(file.getSize())
                    .fileExtension(extension == null ? "" : extension.toLowerCase(Locale.ROOT))
                    .build());
        }
        return fileDtoList;
    }

    /**
     * Throws CustomIllegalArgumentException (400) for a file with no name or an extension not
     * allowed.
     */
    public static void validate(FileDto fileDto) {
        if (!StringUtils.hasText(fileDto.getOriginalFileName())
                || !ALLOWED_EXTENSIONS.contains(fileDto.getFileExtension())) {
            throw new CustomIllegalArgumentException("첨부할 수 없는 파일입니다: " + fileDto.getOriginalFileName());
        }
    }
}
