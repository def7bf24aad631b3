package com.spring.eco.global.utils.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * Writes uploaded files to disk under the stored names FileUtils gave them.
 */
public class FileUpload {

    /**
     * Writes each non-empty file to dir under the stored name of the matching FileDto (the list
     * holds one entry per non-empty file, in order), creating dir when missing. Returns the number
     * of files written.
     */
    public int multiUpload(List<FileDto> fileDtoList, MultipartFile[] files, String dir) {
        int written = 0;
        try {
            Path directory = Paths.get(dir);
            Files.createDirectories(directory);
            for (MultipartFile file : files) {
                if (file == null || file.isEmpty()) {
                    continue;
                }
                FileDto fileDto = fileDtoList.get(written);
                try (InputStream in = file.getInputStream()) {
                    Files.copy(in, directory.resolve(fileDto.getStoredFileName()));
                }
                written++;
            }
        } catch (IOException e) {
            throw new UncheckedIOException("파일 업로드에 실패했습니다.", e);
        }
        return written;
    }
}
