/*
 * Prepares an Android build for Maven by running fixed stages in order from main: the main and
 * test AARs are unpacked and cached under target/aar, the sources are copied with exclusions, and
 * then resources are linked through aapt and R classes are written. The static base and target
 * paths are set first in main, and each stage reads them. Order matters. link scans target/app-src
 * through writePublicIds and ownPackagesReadingR, so copySources must run before it. link also
 * takes the res folders and the R.txt map that only the unpacking of the main AARs collects.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (generate-sources): Maven resolves AARs but puts none on a class path
 * and cannot link Android resources. This program
 * 1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 *    target/test-classes), and a copy of its res, rewritten where Debian's aapt v1 rejects it;
 * 2. copies src/main/java into target/app-src (and src/test/java into target/test-src), less the
 *    files that build-excluded.txt names;
 * 3. pins the ids that the ResourceIds.java files give (public.xml), links the app's res with the
 *    AARs' res through aapt, and writes R for the app and every other package that reads one;
 * 4. tells Robolectric where the linked resources are (test_config.properties).
 */
public class Prep {
    /**
     * Set once by main: base is the project folder taken from the first argument, and target is
     * its target subfolder.
     */
    static Path base, target;
    /**
     * The app's package: its R comes from aapt's output, and the R written for every other package
     * extends that R's nested classes.
     */
    static final String APP_PACKAGE = "filemanager.files.fileexplorer.android.folder";

    public static void main(String[] args) throws Exception {
        // args[0] must name the project folder; with no argument this throws before anything is
        // written.
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        Set<String> main = readClasspath("classpath-main.txt");
        Set<String> test = readClasspath("classpath-test.txt");
        // An AAR on both lists is unpacked only into target/classes, so the test set keeps only
        // test-only AARs.
        test.removeAll(main);
        List<Path> aarRes = new ArrayList<>();
        Map<String, Path> libRTxt = new LinkedHashMap<>();
        // Only main AARs report res folders and R.txt files; test AARs pass nulls, so their
        // resources are never linked.
        for (String p : main) unpackAar(p, target.resolve("classes"), aarRes, libRTxt);
        for (String p : test) unpackAar(p, target.resolve("test-classes"), null, null);
        copyNativeFonts();
        // Must come before link, which reads target/app-src for ResourceIds references and for R$
        // classes.
        copySources();
        link(aarRes, libRTxt);
    }

    static Set<String> readClasspath(String name) throws IOException {
        Path f = target.resolve(name);
        Set<String> out = new LinkedHashSet<>();
        // A missing list gives an empty set, so that stage unpacks nothing.
        if (!Files.exists(f)) return out;
        // The file holds entries joined by the platform's path separator; only .aar entries are
        // kept, in file order, with duplicates dropped.
        for (String s : Files.readString(f).trim().split(File.pathSeparator))
            if (s.endsWith(".aar")) out.add(s);
        return out;
    }

    /**
     * Robolectric's native graphics copy the class path's first "fonts/" directory; the app's own
     * package `fonts` would win it. The runtime's fonts go into target/test-classes, which comes first.
     */
    static void copyNativeFonts() throws IOException {
        Path f = target.resolve("classpath-test.txt");
        if (!Files.exists(f)) return;
        for (String s : Files.readString(f).trim().split(File.pathSeparator)) {
            // Only the native runtime jar is opened; every other class path entry is passed over.
            if (!Paths.get(s).getFileName().toString().startsWith("nativeruntime-dist-compat")) continue;
            Path dest = target.resolve("test-classes");
            // An existing fonts folder in target/test-classes ends the step, so the fonts are
            // copied once across runs.
            if (Files.isDirectory(dest.resolve("fonts"))) return;
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(s))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    // Files under fonts/ keep their path, so they land in
                    // target/test-classes/fonts.
                    if (e.isDirectory() || !e.getName().startsWith("fonts/")) continue;
                    Path out = dest.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- AARs ----

    static void unpackAar(String aar, Path classesDir, List<Path> resDirs, Map<String, Path> rTxt) throws IOException {
        // The cache folder is the file name less .aar, e.g. core-1.0.aar unpacks to
        // target/aar/core-1.0.
        String name = Paths.get(aar).getFileName().toString().replace(".aar", "");
        Path dir = target.resolve("aar").resolve(name);
        // Two markers split the work. .done records a finished extraction and rewrite, and
        // .aar-<name> in the classes folder records that the AAR's jars were unzipped there, so
        // each step is redone only when its own marker is missing.
        Path done = dir.resolve(".done");
        Path marker = classesDir.resolve(".aar-" + name);
        // The folder is wiped first, so an extraction that never reached .done starts again from
        // nothing.
        if (!Files.exists(done)) {
            deleteTree(dir);
            Files.createDirectories(dir);
            try (ZipInputStream zin = new ZipInputStream(new FileInputStream(aar))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    if (e.isDirectory()) continue;
                    String n = e.getName();
                    // Only classes.jar, jars under libs/, res/, R.txt and the manifest are kept;
                    // every other entry is skipped.
                    if (!(n.equals("classes.jar") || n.startsWith("libs/") && n.endsWith(".jar")
                            || n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml"))) continue;
                    Path out = dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            // The rewrite runs once, before .done is written, so the cached res is already in the
            // form aapt v1 takes.
            if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"));
            Files.writeString(done, "");
        }
        if (!Files.exists(marker)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.forEach(jars::add); }
            // A later jar overwrites same-named entries of an earlier one, or of another AAR,
            // because files are copied with REPLACE_EXISTING.
            for (Path jar : jars) unzipClasses(jar, classesDir);
            // Created even when no jar was unzipped, so the marker below has a folder to go in.
            Files.createDirectories(classesDir);
            Files.writeString(marker, "");
        }
        // Res folders and R.txt are collected on every run, cached or not, since link needs them
        // each time.
        if (resDirs != null && Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        if (rTxt != null && Files.exists(dir.resolve("R.txt")) && Files.exists(dir.resolve("AndroidManifest.xml"))) {
            // The package is the first package attribute in the manifest text; an AAR whose
            // manifest has none gets no R of its own.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) rTxt.put(m.group(1), dir.resolve("R.txt"));
        }
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                // Because && binds tighter than ||, only directories and META-INF entries are
                // skipped. Files under META-INF/services/, which java.util.ServiceLoader reads,
                // and .kotlin_module files are still copied.
                if (e.isDirectory() || e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")
                        && !e.getName().endsWith(".kotlin_module")) continue;
                Path out = dest.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites a copy of an AAR's res into what aapt v1 accepts. */
    static void rewriteRes(Path res) throws IOException {
        List<Path> files;
        // Every .xml under res, values or not, is read twice: once to gather macros and once to
        // rewrite.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        // Matches only a macro whose body has no child element; its text is trimmed before use.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            // Macro definitions are dropped, and each @macro/<name> reference becomes the macro's
            // text, whichever file defined it.
            s = macro.matcher(s).replaceAll("");
            for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey(), e.getValue());
            if (values) {
                // In values files, id elements become id items and android: attr declarations
                // shrink to bare references to the framework attr.
                s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
                // Example: <dimen name="x">50%</dimen> becomes <item type="dimen"
                // name="x">50%</item>; dimens without a trailing % are left alone.
                s = s.replaceAll("<dimen(\\s+name=\"[^\"]+\")\\s*>([^<]*%)</dimen>", "<item type=\"dimen\"$1>$2</item>");
                // Must run before the general android: rewrite below, which would keep the name
                // android:lStar; here the attr becomes an app-local lStar.
                s = s.replaceAll("<attr\\s[^>]*?name=\"android:lStar\"[^>]*/>", "<attr name=\"lStar\"/>");
                s = s.replaceAll("<attr\\s[^>]*?(name=\"android:[^\"]+\")[^>]*?/>", "<attr $1/>");
                // (?s) lets the body span lines, so an android: attr with enum or flag children
                // also shrinks to a bare reference.
                s = s.replaceAll("(?s)<attr\\s[^>]*?(name=\"android:[^\"]+\")[^>/]*>.*?</attr>", "<attr $1/>");
                s = s.replace("<item name=\"android:lStar\"", "<item name=\"lStar\"");
            } else {
                // Outside values, each "@id/ reference becomes "@+id/, which declares the id if no
                // other file does.
                s = s.replace("\"@id/", "\"@+id/");
                if (s.contains("android:lStar")) {
                    // lStar moves to the app namespace. Its xmlns is inserted before xmlns:android
                    // when missing, and a file without xmlns:android gets no app declaration.
                    s = s.replace("android:lStar", "app:lStar");
                    if (!s.contains("xmlns:app=")) s = s.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
                }
            }
            // A file is written back only when something changed.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    // ---- Sources ----

    static void copySources() throws IOException {
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("build-excluded.txt");
        if (Files.exists(list))
            for (String l : Files.readAllLines(list)) {
                // Text after # is dropped and blank lines are skipped. Each remaining line is a
                // path relative to src/main/java, or one prefixed with src/test/java/ for tests.
                l = l.replaceAll("#.*", "").trim();
                if (!l.isEmpty()) excluded.add(l);
            }
        copyFiltered(base.resolve("src/main/java"), target.resolve("app-src"), "", excluded);
        // Tests of parts not yet in the build are named there as src/test/java/<path>.
        copyFiltered(base.resolve("src/test/java"), target.resolve("test-src"), "src/test/java/", excluded);
    }

    static void copyFiltered(Path src, Path out, String prefix, Set<String> excluded) throws IOException {
        // The output is wiped each run, so a file removed from the source, or newly excluded, does
        // not linger.
        deleteTree(out);
        Files.createDirectories(out);
        // A missing source folder leaves an empty output folder.
        if (!Files.isDirectory(src)) return;
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                // Paths are compared with forward slashes, so the entries in build-excluded.txt
                // also match on Windows.
                String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
                if (excluded.contains(prefix + rel)) continue;
                Path o = out.resolve(rel);
                Files.createDirectories(o.getParent());
                // No REPLACE_EXISTING is needed, since the folder was just emptied.
                Files.copy(f, o);
            }
        }
    }

    // ---- Resources ----

    static void link(List<Path> aarRes, Map<String, Path> libRTxt) throws Exception {
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        Path srcRes = base.resolve("src/main/res");
        // The res is copied so that the generated public.xml goes into the copy and not into
        // src/main/res.
        copyTree(srcRes, appRes);
        List<Path> allRes = new ArrayList<>();
        // The app's res is listed first among the -S folders, so aapt v1, which takes the first
        // match from left to right, prefers its definitions over an AAR's.
        allRes.add(appRes);
        allRes.addAll(aarRes);
        // public.xml has to exist before aapt runs, so that the pinned ids are applied.
        writePublicIds(appRes, allRes);

        Path gen = target.resolve("aapt-gen"), symbols = target.resolve("aapt-symbols");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        // -m with -J writes R.java into aapt-gen, and -F writes resources.ap_, which Robolectric
        // later loads. --auto-add-overlay lets the AAR folders add new resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "--max-res-version", "30",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        for (Path r : allRes) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // aapt writes to this process's console; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path rOut = target.resolve("generated-sources/r");
        deleteTree(rOut);
        String appPath = APP_PACKAGE.replace('.', '/') + "/R.java";
        // Only the app package's R.java is read from aapt-gen; the R of every other package is
        // written below.
        String r = Files.readString(gen.resolve(appPath));
        // Nested classes open, so that the R of every other package can extend them.
        r = r.replace("public static final class", "public static class");
        // Core's library code reads X_android_lStar; the rewrite above made it X_lStar.
        Matcher m = Pattern.compile("public static final int (\\w+)_lStar\\s*=\\s*(\\d+);").matcher(r);
        StringBuilder extra = new StringBuilder();
        while (m.find()) extra.append("        public static final int ").append(m.group(1)).append("_android_lStar=").append(m.group(2)).append(";\n");
        // This looks for the non-final styleable header made by the replace above; without a
        // styleable class nothing is inserted.
        if (extra.length() > 0) r = r.replaceFirst("(public static class styleable \\{\n)", "$1" + Matcher.quoteReplacement(extra.toString()));
        write(rOut.resolve(appPath), r);

        List<String> types = new ArrayList<>();
        // The type names are read from the rewritten R, so each one is open to extension.
        Matcher t = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (t.find()) types.add(t.group(1));
        Set<String> packages = new TreeSet<>(libRTxt.keySet());
        packages.addAll(ownPackagesReadingR());
        // The app package is left out, since its R was already written above.
        packages.remove(APP_PACKAGE);
        for (String pkg : packages) {
            // Each nested class extends the app's, so R.string.x in that package reaches the app's
            // field through inheritance of static members.
            StringBuilder sb = new StringBuilder("package ").append(pkg).append(";\n\n/** Generated by tools/Prep.java: the app's resources, seen from this package. */\npublic final class R {\n");
            for (String type : types)
                sb.append("    public static class ").append(type).append(" extends ").append(APP_PACKAGE).append(".R.").append(type).append(" {}\n");
            sb.append("}\n");
            write(rOut.resolve(pkg.replace('.', '/') + "/R.java"), sb.toString());
        }

        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        // Backslashes become slashes, since a properties file reads a backslash as an escape.
        write(cfg, "android_resource_apk=" + target.resolve("resources.ap_").toString().replace('\\', '/') + "\n");
    }

    /** Packages whose sources read an R of their own or import one. */
    static Set<String> ownPackagesReadingR() throws IOException {
        Set<String> out = new TreeSet<>();
        Pattern pkg = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.R\\b", Pattern.MULTILINE);
        try (Stream<Path> s = Files.walk(base.resolve("src/main/java"))) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String text = Files.readString(f);
                Matcher m = pkg.matcher(text);
                // A file counts when it has a package line and an R. anywhere in its text.
                if (m.find() && Pattern.compile("\\bR\\.").matcher(text).find()) out.add(m.group(1));
                Matcher i = imp.matcher(text);
                while (i.find()) out.add(i.group(1));
            }
        }
        // A package whose sources hold their own R$... classes would clash with a generated R.
        out.removeIf(p -> { try (Stream<Path> s = Files.list(target.resolve("app-src").resolve(p.replace('.', '/')))) {
            return s.anyMatch(f -> f.getFileName().toString().startsWith("R$")); } catch (IOException e) { return false; } });
        return out;
    }

    /** Pins, in public.xml, the ids that ResourceIds.java gives for every resource that is defined. */
    static void writePublicIds(Path appRes, List<Path> allRes) throws IOException {
        Map<String, String> ids = new TreeMap<>();
        // Both files are optional, and a missing one is skipped; when both give the same
        // type/name, the later file's id wins.
        for (String f : List.of("com/simplemobiletools/filemanager/pro/ResourceIds.java", "com/velvatra/videodownloader/ResourceIds.java")) {
            Path p = base.resolve("src/main/java").resolve(f);
            if (!Files.exists(p)) continue;
            String type = null;
            // Parsing is line based: a class line sets the current type, and each int field after
            // it belongs to that type until the next class line.
            for (String line : Files.readAllLines(p)) {
                Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
                if (c.find()) type = c.group(1);
                Matcher v = Pattern.compile("public static int (\\w+) = (-?\\d+);").matcher(line);
                // styleable is skipped because its ints are attribute indexes, not resource ids.
                if (v.find() && type != null && !type.equals("styleable"))
                    ids.put(type + "/" + v.group(1), String.format("0x%08x", Long.parseLong(v.group(2)) & 0xffffffffL));
            }
        }
        // Only what the code reads through ResourceIds is pinned: aapt v1 wants attr as type 1,
        // which ResourceIds gives to anim.
        Set<String> read = new HashSet<>();
        Pattern ref = Pattern.compile("\\bResourceIds\\.(\\w+)\\.(\\w+)");
        try (Stream<Path> s = Files.walk(target.resolve("app-src"))) {
            for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                String text = Files.readString(f);
                // Files that import some R as ResourceIds are skipped, since their ResourceIds.X.y
                // reads that R.
                if (text.contains(".R as ResourceIds")) continue;
                Matcher m = ref.matcher(text);
                while (m.find()) read.add(m.group(1) + "/" + m.group(2));
            }
        }
        // Only type/name pairs that app-src actually references stay pinned.
        ids.keySet().retainAll(read);
        // aapt v1 wants a public symbol defined in the app's own res, not in an overlay: ids get
        // an item of their own, other types are pinned only where the app defines them.
        Set<String> defined = definedResources(List.of(appRes));
        // Ids count as defined even when the app never declares them, since the item written below
        // declares them.
        for (String k : ids.keySet()) if (k.startsWith("id/")) defined.add(k);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- Generated by tools/Prep.java from ResourceIds.java -->\n<resources>\n");
        for (Map.Entry<String, String> e : ids.entrySet()) {
            // Any other pinned entry that the app's res does not define is left out of public.xml.
            if (!defined.contains(e.getKey())) continue;
            String[] tn = e.getKey().split("/");
            if (tn[0].equals("id")) sb.append("    <item type=\"id\" name=\"").append(tn[1]).append("\"/>\n");
            sb.append("    <public type=\"").append(tn[0]).append("\" name=\"").append(tn[1]).append("\" id=\"").append(e.getValue()).append("\"/>\n");
        }
        sb.append("</resources>\n");
        // This replaces any public.xml that was copied from src/main/res.
        write(appRes.resolve("values/public.xml"), sb.toString());
    }

    static Set<String> definedResources(List<Path> resDirs) throws IOException {
        Set<String> out = new HashSet<>();
        Pattern valueRes = Pattern.compile("<(string|color|dimen|style|attr|array|string-array|integer-array|integer|bool|plurals|fraction|drawable)\\s+name=\"([^\"]+)\"");
        Pattern itemRes = Pattern.compile("<item\\s+type=\"(\\w+)\"\\s+name=\"([^\"]+)\"|<item\\s+name=\"([^\"]+)\"\\s+type=\"(\\w+)\"");
        Pattern newId = Pattern.compile("@\\+id/(\\w+)");
        for (Path res : resDirs) {
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> s = Files.walk(res)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    // The type is the folder name before its first qualifier, e.g. drawable-hdpi
                    // gives drawable and values-v21 gives values.
                    String dir = f.getParent().getFileName().toString(), type = dir.split("-")[0];
                    // Example: values-v31 and layout-night-v33 are skipped, while values-v30 is
                    // kept.
                    if (dir.matches(".*-v(3[1-9]|[4-9]\\d)\\b.*")) continue; // dropped by --max-res-version 30
                    // Everything from the first dot on is cut, e.g. btn.9.png gives btn.
                    String name = f.getFileName().toString().replaceAll("\\..*$", "");
                    // Non-xml files are not read: they still count under their folder's type, but
                    // they can declare no ids.
                    String text = f.toString().endsWith(".xml") ? Files.readString(f) : "";
                    if (type.equals("values")) {
                        Matcher m = valueRes.matcher(text);
                        while (m.find()) {
                            String t = m.group(1);
                            // Both array kinds fold into array, and dots in names become
                            // underscores, as in R field names.
                            t = t.equals("string-array") || t.equals("integer-array") ? "array" : t;
                            out.add(t + "/" + m.group(2).replace('.', '_'));
                        }
                        // Both attribute orders are matched: groups 1 and 2 hold the type and name
                        // of the first form, and groups 4 and 3 those of the second.
                        Matcher i = itemRes.matcher(text);
                        while (i.find()) out.add(i.group(1) != null ? i.group(1) + "/" + i.group(2) : i.group(4) + "/" + i.group(3));
                    } else {
                        // Outside values, each file defines one resource named after the file.
                        out.add(type + "/" + name);
                    }
                    // An @+id/ in any xml, values or not, counts as a defined id.
                    Matcher n = newId.matcher(text);
                    while (n.find()) out.add("id/" + n.group(1));
                }
            }
        }
        return out;
    }

    // ---- Files ----

    static void write(Path f, String s) throws IOException {
        Files.createDirectories(f.getParent());
        Files.writeString(f, s);
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                // The relative path is turned into a string before resolving, so the two trees may
                // belong to different file systems.
                Path o = to.resolve(from.relativize(f).toString());
                // Existing files are overwritten, and files found only in the destination stay,
                // which is why link wipes app-res first.
                if (Files.isDirectory(f)) Files.createDirectories(o);
                else Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parent, so each folder is empty by the
            // time it is deleted.
            for (Path f : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(f);
        }
    }
}
