import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Rewrites the unpacked libraries' res/ folders (target/aar/*&#47;res) into what Debian's aapt (v1, framework
 * API 29) accepts. Run as {@code java AarResFix.java target/aar}; only the build's copies are touched.
 */
public class AarResFix {
    private static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
    private static final Pattern V_FOLDER = Pattern.compile(".*-v(\\d+)$");

    public static void main(String[] args) throws IOException {
        List<Path> resDirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(Path.of(args[0]))) {
            s.map(p -> p.resolve("res")).filter(Files::isDirectory).forEach(resDirs::add);
        }
        // aapt2's macros: collect them all first, as one library's values may name another's
        Map<String, String> macros = new HashMap<>();
        for (Path res : resDirs) {
            for (Path f : xmlFiles(res)) {
                Matcher m = MACRO.matcher(read(f));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (Path res : resDirs) {
            // -v31 and up name framework resources that API 29 does not have
            try (Stream<Path> s = Files.list(res)) {
                for (Path d : (Iterable<Path>) s::iterator) {
                    Matcher m = V_FOLDER.matcher(d.getFileName().toString());
                    if (m.matches() && Integer.parseInt(m.group(1)) >= 31) deleteTree(d);
                }
            }
            for (Path f : xmlFiles(res)) {
                String before = read(f);
                String text = fix(before, macros, f.getParent().getFileName().toString());
                if (!text.equals(before)) Files.writeString(f, text, StandardCharsets.UTF_8);
            }
        }
    }

    static String fix(String text, Map<String, String> macros, String folder) {
        text = MACRO.matcher(text).replaceAll("");
        for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? m.group(0) : v));
            }
            m.appendTail(sb);
            text = sb.toString();
        }
        // aapt2 shorthand for ids
        text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        // redeclared framework attributes may not carry a format
        text = text.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
        text = text.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
        // fractions as dimens
        text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // framework 29 has no android:lStar: a local attribute under the field name core's bytecode reads
        text = text.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
        if (folder.startsWith("layout")) {
            text = text.replace("\"@id/", "\"@+id/");
        }
        if (folder.startsWith("color") && text.contains("android:lStar=")) {
            text = text.replace("android:lStar=", "app:lStar=");
            if (!text.contains("xmlns:app=")) {
                text = text.replaceFirst("<selector", "<selector xmlns:app=\"http://schemas.android.com/apk/res-auto\"");
            }
        }
        return text;
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.toString().endsWith(".xml")).toList();
        }
    }

    static String read(Path f) throws IOException {
        return Files.readString(f, StandardCharsets.UTF_8);
    }

    static void deleteTree(Path d) throws IOException {
        try (Stream<Path> s = Files.walk(d)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
        }
    }
}
