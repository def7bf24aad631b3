/*
 * Handles GET /common/captcha. SimpleCaptchaUtil stores a fresh answer in the session before draw
 * renders it. The PNG is sent with no-store so a browser cannot redisplay an older image whose
 * answer has been replaced. Because every request overwrites the stored answer, only the most
 * recently fetched image can pass the check.
 */
package com.spring.eco.global.utils.captcha;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.ThreadLocalRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpSession;

import org.springframework.http.CacheControl;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * Serves the 자동입력 방지문자 image: each request draws a new answer, keeps it in the session and
 * returns it as a PNG.
 */
@Controller
public class SimpleCaptchaController {

    private static final int WIDTH = 160;
    private static final int HEIGHT = 50;
    private static final int NOISE_LINES = 8;

    @GetMapping("/common/captcha")
    public ResponseEntity<byte[]> captcha(HttpSession session) throws IOException {
        String answer = SimpleCaptchaUtil.createAnswer(session);

        return ResponseEntity.ok()
                .cacheControl(CacheControl.noStore())
                .contentType(MediaType.IMAGE_PNG)
                .body(draw(answer));
    }

    /**
     * Renders onto a 160×50 RGB canvas. The background is painted white, then eight light noise
     * lines are drawn, then each character is drawn dark and tilted. The Graphics2D is disposed in
     * finally before the image is encoded as PNG.
     */
    private byte[] draw(String answer) throws IOException {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, WIDTH, HEIGHT);

            // 배경 방해선
            g.setStroke(new BasicStroke(1.5f));
            for (int i = 0; i < NOISE_LINES; i++) {
                // Channels from nextInt(150, 220) fall in 150..219, so the lines stay pale behind
                // glyphs drawn with channels 0..99.
                g.setColor(new Color(random.nextInt(150, 220), random.nextInt(150, 220), random.nextInt(150, 220)));
                g.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT));
            }

            // 한 글자씩 기울여 그린다.
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 30));
            // The width less a 20-pixel margin is split evenly: for a 5-character answer the step
            // is (160-20)/5 = 28, so glyphs start at x = 12, 40, 68, 96, 124. An empty answer
            // would divide by zero here.
            int step = (WIDTH - 20) / answer.length();
            for (int i = 0; i < answer.length(); i++) {
                int x = 12 + i * step;
                // The baseline is 36 shifted by -4..4 and the tilt is -20..20 degrees, because the
                // upper bound of nextInt is exclusive.
                int y = 36 + random.nextInt(-4, 5);
                double angle = Math.toRadians(random.nextInt(-20, 21));
                g.setColor(new Color(random.nextInt(0, 100), random.nextInt(0, 100), random.nextInt(0, 100)));
                // The rotation is about the glyph's own baseline point and is undone right after,
                // so each character starts from an unrotated transform.
                g.rotate(angle, x, y);
                g.drawString(String.valueOf(answer.charAt(i)), x, y);
                g.rotate(-angle, x, y);
            }
        } finally {
            g.dispose();
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
