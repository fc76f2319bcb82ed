/*
 * Drives an Android build from the command line through the three modes that main dispatches, and
 * the modes share state only through files on disk. merge has to run before aapt. It fills OUT/aar
 * with one directory per AAR, test-only ones under aar/test, and writes packages.txt. aapt reads
 * an AAR directory laid out that way, runs the aapt tool and javac, and caches its results under
 * OUT behind a stamp of input times and sizes. sources stands apart and mirrors source roots into
 * one tree, while files, deleteTree and run serve every mode.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android steps of the Maven build, run with "java Android.java MODE ...".
 *
 * merge DEPS_MAIN DEPS_ALL OUT: puts the classes of every JAR and of every AAR's classes.jar
 * (and libs/*.jar) of DEPS_MAIN into OUT/classes, those only in DEPS_ALL into OUT/test-classes,
 * and unpacks each AAR's res/, manifest and R.txt under OUT/aar/NAME for aapt.
 *
 * sources LIST OUT CLASSES ROOT...: empties CLASSES and copies the sources under each ROOT into
 * OUT, less the paths that the file LIST names (one a line, relative to the root; text after # is
 * a comment).
 *
 * aapt AAR_DIR MANIFEST RES CLASSES OUT FRAMEWORK TEST_MANIFEST [MODULES]: runs aapt on the app's
 * resources and those of every AAR, compiles R for the app, each AAR package and each package that
 * the file MODULES lists (the app's SDK modules: all the app's symbols) into CLASSES, writes the
 * resource APK into OUT, a second one with TEST_MANIFEST (where it exists) for the tests, and
 * Robolectric's test_config.
 */
public class Android {
    public static void main(String[] args) throws Exception {
        switch (args[0]) {
            case "merge" -> merge(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            case "sources" -> {
                deleteTree(Path.of(args[3])); // no class of a file that is left out now may stay
                sources(Path.of(args[1]), Path.of(args[2]), Arrays.copyOfRange(args, 4, args.length));
            }
            case "aapt" -> aapt(args);
            default -> throw new IllegalArgumentException(args[0]);
        }
    }

    /**
     * Lists every regular file under dir whose path ends with suffix, sorted by path. An empty
     * suffix matches all files, and a missing directory gives an empty list instead of an
     * exception.
     */
    static List<Path> files(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Each file of DEPS_ALL is sorted by whether the same relative path exists under DEPS_MAIN: a
     * dependency in both goes to classes, one only in DEPS_ALL goes to test-classes. Service files
     * are gathered in memory per side and written once at the end, since several JARs may carry
     * the same one.
     */
    static void merge(Path depsMain, Path depsAll, Path out) throws IOException {
        Set<String> main = new HashSet<>();
        for (Path p : files(depsMain, "")) main.add(depsMain.relativize(p).toString());
        Map<String, ByteArrayOutputStream> services = new TreeMap<>();
        Map<String, ByteArrayOutputStream> testServices = new TreeMap<>();
        Path aarDir = out.resolve("aar");
        StringBuilder packages = new StringBuilder();
        for (Path p : files(depsAll, "")) {
            String rel = depsAll.relativize(p).toString();
            boolean isMain = main.contains(rel);
            Path classes = out.resolve(isMain ? "classes" : "test-classes");
            Map<String, ByteArrayOutputStream> svc = isMain ? services : testServices;
            if (rel.endsWith(".jar")) {
                try (InputStream in = Files.newInputStream(p)) {
                    unpackClasses(in, classes, svc);
                }
            } else if (rel.endsWith(".aar")) {
                // For a repository path group/artifact/version/file.aar, the three parents leave
                // the group directory. For example, org/x/lib/1/lib-1.aar gives org/x, and the
                // line below turns that into the name org.x.lib-1.
                Path dir = depsAll.relativize(p).getParent().getParent().getParent();
                String name = dir.toString().replace('/', '.') + "." + p.getFileName().toString().replaceAll("\\.aar$", "");
                // Test-only AARs get a test/ prefix, which keeps them apart from the main AARs at
                // the top of aar.
                Path dest = aarDir.resolve((isMain ? "" : "test/") + name);
                try (ZipFile zip = new ZipFile(p.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // An AAR's classes.jar and any JAR under its libs/ hold its compiled code;
                        // they are streamed straight from the AAR into the same class tree as
                        // plain JARs.
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            try (InputStream in = zip.getInputStream(e)) {
                                unpackClasses(in, classes, svc);
                            }
                        } else if (n.startsWith("res/") || n.equals("AndroidManifest.xml") || n.equals("R.txt")) {
                            Path target = dest.resolve(n);
                            Files.createDirectories(target.getParent());
                            try (InputStream in = zip.getInputStream(e)) {
                                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                            }
                        }
                    }
                }
                // Runs only after extraction, because macros and ids are resolved across all of
                // this AAR's resource files together. An AAR without res gives an empty file list,
                // and nothing changes.
                fixValues(dest.resolve("res"));
                Path rtxt = dest.resolve("R.txt");
                Path manifest = dest.resolve("AndroidManifest.xml");
                // Only main AARs with a non-empty R.txt and a manifest add a package, the same
                // test aaptRun applies before writing an AAR's R. A manifest without a package
                // attribute adds nothing.
                if (isMain && Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(manifest)) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
                    if (m.find()) packages.append(m.group(1)).append('\n');
                }
            }
        }
        // Written after all dependencies are read, so each service file holds every JAR's lines in
        // the order the JARs were read.
        writeServices(out.resolve("classes"), services);
        writeServices(out.resolve("test-classes"), testServices);
        Files.createDirectories(aarDir);
        // Rewritten on every merge, even when empty, so its timestamp in aapt's input stamp moves
        // after each merge.
        Files.writeString(aarDir.resolve("packages.txt"), packages.toString());
    }

    /**
     * aapt v1 reads no aapt2-only "<id name=.../>" and no "<macro>": rewrite them in its syntax
     * (each @macro/ reference takes the macro's value), declare each "@id/" that a layout uses
     * before its "@+id/", drop an attribute that a styleable lists twice or a format given to a
     * framework attribute, and write a fraction dimension as an item.
     */
    static void fixValues(Path res) throws IOException {
        // The first pass gathers every macro of the whole res tree, so a reference resolves even
        // when its macro sits in another file. A name defined twice keeps the value from the later
        // file in sorted order.
        Map<String, String> macros = new HashMap<>();
        List<Path> xml = files(res, ".xml");
        for (Path f : xml) {
            Matcher m = Pattern.compile("(?s)<macro name=\"([^\"]+)\">(.*?)</macro>").matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
        for (Path f : xml) {
            String s = Files.readString(f), t = s;
            // Up to five rounds let a macro whose value names another macro resolve through that
            // chain. An unknown name is left as written, and quoteReplacement keeps a $ or
            // backslash in a value literal.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                t = macroRef.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            // Matches values, values-v21 and every other qualified values directory; files in any
            // other directory, such as layout, are treated as users of ids.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // Example: <dimen name="w">50%</dimen> becomes an item of type dimen with format
                // fraction and the same text. Macro definitions themselves are removed here, after
                // their values were substituted above.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("(?s)<macro [^>]*>.*?</macro>", "")
                        .replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:")
                        .replaceAll("<dimen name=\"([^\"]+)\">([\\d.]+%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                t = dedupeStyleables(t);
            } else {
                // Turning each "@id/ reference into "@+id/ lets aapt accept an id whose
                // declaration comes later or in another file.
                t = t.replaceAll("\"@id/", "\"@+id/");
            }
            // A file is rewritten only when a replacement changed it, so untouched files keep
            // their timestamps.
            if (!t.equals(s)) Files.writeString(f, t);
        }
    }

    /**
     * Rebuilds the text with each declare-styleable block's attrs filtered. The first attr of a
     * name is kept, and each later one of that name is removed together with the whitespace before
     * it. Text outside the blocks passes through unchanged via appendTail.
     */
    static String dedupeStyleables(String s) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>(.*?)</declare-styleable>").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            // The seen set is per block, so the same attr may still appear once in each of several
            // styleables.
            Set<String> seen = new HashSet<>();
            Matcher a = Pattern.compile("(?s)\\s*<attr name=\"([^\"]+)\"(\\s*/>|.*?</attr>)").matcher(m.group());
            StringBuilder body = new StringBuilder();
            while (a.find()) a.appendReplacement(body, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
            a.appendTail(body);
            m.appendReplacement(out, Matcher.quoteReplacement(body.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /**
     * Copies the entries of one JAR stream into classes. Directories, module-info, multi-release
     * version trees, the manifest and signature files are left out, since signatures would not
     * match a merged tree.
     */
    static void unpackClasses(InputStream in, Path classes, Map<String, ByteArrayOutputStream> services) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
                    || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)") || n.equals("META-INF/MANIFEST.MF")) continue;
            if (n.startsWith("META-INF/services/")) {
                ByteArrayOutputStream b = services.computeIfAbsent(n, k -> new ByteArrayOutputStream());
                // Each JAR's service lines get a trailing newline, so the last line of one JAR
                // never runs into the first line of the next.
                zip.transferTo(b);
                b.write('\n');
                continue;
            }
            Path target = classes.resolve(n);
            // An entry already on disk, from an earlier JAR in sorted order or an earlier merge,
            // is kept, so the first copy of a duplicated class wins.
            if (Files.exists(target)) continue;
            Files.createDirectories(target.getParent());
            // Files.copy reads only to the end of the current entry, which leaves the stream ready
            // for the next one.
            Files.copy(zip, target);
        }
    }

    static void writeServices(Path classes, Map<String, ByteArrayOutputStream> services) throws IOException {
        for (Map.Entry<String, ByteArrayOutputStream> e : services.entrySet()) {
            Path target = classes.resolve(e.getKey());
            Files.createDirectories(target.getParent());
            Files.write(target, e.getValue().toByteArray());
        }
    }

    /**
     * Keeps OUT a mirror of the .kt and .java files of all roots. A file is copied only when new
     * or changed, and anything in OUT that no root supplied this run is deleted, which also
     * removes files that LIST now excludes.
     */
    static void sources(Path list, Path out, String[] roots) throws IOException {
        Set<String> left = new HashSet<>();
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                String entry = line.split("#", 2)[0].trim();
                if (!entry.isEmpty()) left.add(entry);
            }
        }
        Set<Path> wanted = new HashSet<>();
        for (String root : roots) {
            Path r = Path.of(root);
            for (Path p : files(r, "")) {
                String rel = r.relativize(p).toString();
                if (!(rel.endsWith(".kt") || rel.endsWith(".java")) || left.contains(rel)) continue;
                Path target = out.resolve(rel);
                wanted.add(target);
                // Equal modification time and size count as unchanged. COPY_ATTRIBUTES carries the
                // source's time to the copy, so this test holds on the next run.
                if (Files.exists(target) && Files.getLastModifiedTime(target).equals(Files.getLastModifiedTime(p))
                        && Files.size(target) == Files.size(p)) continue;
                Files.createDirectories(target.getParent());
                Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        for (Path p : files(out, "")) {
            if (!wanted.contains(p)) Files.delete(p);
        }
    }

    /** Old libraries whose resources clash with those of their AndroidX successors: classes only (percent has none). */
    static final Pattern LEGACY = Pattern.compile("com\\.android\\.support\\.(?!percent-)|com\\.google\\.android\\.exoplayer\\.");

    /**
     * The test config is written on every call, before the stamp check. The aapt and javac work of
     * aaptRun is skipped when the input stamp equals the one stored in inputs.txt, and the R
     * classes are copied into CLASSES either way.
     */
    static void aapt(String[] a) throws Exception {
        Path aarDir = Path.of(a[1]), manifest = Path.of(a[2]), res = Path.of(a[3]), classes = Path.of(a[4]),
                out = Path.of(a[5]), testManifest = Path.of(a[7]);
        List<String> modules = a.length > 8 ? Files.readAllLines(Path.of(a[8])).stream().map(l -> l.split("#", 2)[0].trim())
                .filter(l -> !l.isEmpty()).collect(Collectors.toList()) : List.of();
        String framework = a[6];
        List<String> resDirs = new ArrayList<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorted so AAR resource directories reach aapt in a fixed order. A test subdirectory,
            // as merge writes one, is listed too, but it has no res or R.txt of its own, so both
            // AAR loops pass over it.
            aars = s.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        for (Path d : aars) {
            // lookingAt anchors LEGACY at the start of the directory name, which for merge's names
            // is the dotted group. For example, com.android.support.foo-1 is skipped, while
            // com.android.support.percent-1 keeps its resources.
            if (Files.isDirectory(d.resolve("res")) && !LEGACY.matcher(d.getFileName().toString()).lookingAt())
                resDirs.add(d.resolve("res").toString());
        }
        // The app's package, taken from the first package attribute of MANIFEST, becomes the
        // custom package in the test config.
        Matcher pkg = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        pkg.find();
        Path config = out.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + (Files.exists(testManifest) ? testManifest : manifest).toAbsolutePath()
                + "\nandroid_resource_apk=" + out.resolve("resources-test.ap_").toAbsolutePath()
                + "\nandroid_custom_package=" + pkg.group(1) + "\n");
        // Nothing to do when no input changed since the last run.
        StringBuilder stamp = new StringBuilder();
        // The stamp lists the modules and, for each input file, its path, modification time and
        // size. AAR resources enter only through packages.txt, whose timestamp moves with each
        // merge.
        stamp.append(modules).append('\n');
        for (Path p : List.of(manifest, testManifest, res, res.resolveSibling("assets"), aarDir.resolve("packages.txt"))) {
            // A path that is a regular file stamps itself; a directory stamps every file under it,
            // and a missing path stamps nothing.
            for (Path f : Files.isRegularFile(p) ? List.of(p) : files(p, "")) {
                stamp.append(f).append(' ').append(Files.getLastModifiedTime(f)).append(' ').append(Files.size(f)).append('\n');
            }
        }
        Path stampFile = out.resolve("inputs.txt"), rClasses = out.resolve("r-classes");
        // The stamp is saved only after aaptRun returns, so a failed run stores no stamp for these
        // inputs.
        if (!(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp.toString()))) {
            aaptRun(aarDir, manifest, res, rClasses, out, framework, testManifest, resDirs, aars, modules);
            Files.writeString(stampFile, stamp.toString());
        }
        // Copied on every call, whether or not aapt ran, so CLASSES gets the cached R classes even
        // when aapt was skipped.
        for (Path f : files(rClasses, ".class")) {
            Path target = classes.resolve(rClasses.relativize(f).toString());
            Files.createDirectories(target.getParent());
            Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Builds the resource APK, the test APK and the R sources in OUT/r, then compiles all of them
     * into the given classes directory, which is OUT/r-classes when aapt calls it.
     */
    static void aaptRun(Path aarDir, Path manifest, Path res, Path classes, Path out, String framework,
            Path testManifest, List<String> resDirs, List<Path> aars, List<String> modules) throws Exception {
        Files.createDirectories(out);
        Path extra = extraAttrs(aarDir, out, framework);
        Path gen = out.resolve("r");
        // OUT/r is emptied first, so no R of a package from an earlier run survives into javac's
        // source list.
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = out.resolve("resources.ap_"), testApk = out.resolve("resources-test.ap_");
        // -m with -J makes aapt write the app's R.java under gen, and --output-text-symbols writes
        // OUT/R.txt, from which every later R takes its values.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-F", apk.toString(), "-J", gen.toString(),
                "--output-text-symbols", out.toString(), "-I", framework, "-I", extra.toString(), "-S", res.toString()));
        for (String d : resDirs) cmd.addAll(List.of("-S", d));
        // The app's assets (src/main/assets) go into the package beside its resources.
        if (Files.isDirectory(res.resolveSibling("assets"))) cmd.addAll(List.of("-A", res.resolveSibling("assets").toString()));
        run(cmd);
        if (Files.exists(testManifest)) {
            int m = cmd.indexOf("-M");
            cmd.set(m + 1, testManifest.toString());
            cmd.set(cmd.indexOf("-F") + 1, testApk.toString());
            // Removes -J, its directory, --output-text-symbols and its directory, which sit
            // together in that order. The test run therefore writes neither R.java nor R.txt over
            // the app's.
            cmd.subList(cmd.indexOf("-J"), cmd.indexOf("-J") + 4).clear();
            run(cmd);
        } else {
            Files.copy(apk, testApk, StandardCopyOption.REPLACE_EXISTING);
        }
        // Each AAR package gets an R with the symbols of its R.txt and the app's values, as the
        // Android build writes them.
        Map<String, String> values = new HashMap<>();
        // Each R.txt line reads JAVATYPE TYPE NAME VALUE, and the map is keyed on TYPE NAME. For
        // example, int attr foo 0x7f010001 is stored as attr foo mapped to int 0x7f010001.
        for (String line : Files.readAllLines(out.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            values.put(f[1] + " " + f[2], f[0] + " " + f[3]);
        }
        for (Path d : aars) {
            Path rtxt = d.resolve("R.txt"), aarManifest = d.resolve("AndroidManifest.xml");
            // An AAR with a missing or empty R.txt, no manifest, or no package attribute in its
            // manifest gets no R.
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0 || !Files.exists(aarManifest)) continue;
            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(aarManifest));
            if (!pm.find()) continue;
            writeR(gen, pm.group(1), Files.readAllLines(rtxt), values);
        }
        // The app's own SDK modules had an R each in their own build, with every resource they see.
        for (String module : modules) writeR(gen, module, Files.readAllLines(out.resolve("R.txt")), values);
        List<String> sources = files(gen, ".java").stream().map(Path::toString).collect(Collectors.toList());
        deleteTree(classes);
        Files.createDirectories(classes);
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", classes.toString()));
        javac.addAll(sources);
        // Needs the in-process system compiler, so the script must run on a JDK. A non-zero result
        // means the generated sources failed to compile.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("R did not compile");
    }

    /**
     * Emits R.java for pkg with one nested class per resource type, sorted by type, holding each
     * symbol that the app's R.txt also has, with the app's value. For example, int[] styleable Foo
     * { 0x7f010001 } becomes public static final int[] Foo = new int[]{ 0x7f010001 };. Lines with
     * fewer than four fields, and symbols the app lacks, are left out.
     */
    static void writeR(Path gen, String pkg, List<String> symbols, Map<String, String> values) throws IOException {
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        if (Files.exists(file)) return; // two AARs of one package share its R
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : symbols) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            String v = values.get(f[1] + " " + f[2]);
            if (v == null) continue;
            String[] tv = v.split(" ", 2);
            types.computeIfAbsent(f[1], k -> new StringBuilder()).append("    public static final ").append(tv[0])
                    .append(' ').append(f[2]).append(" = ").append(tv[0].equals("int") ? tv[1] : "new int[]" + tv[1])
                    .append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Files.createDirectories(file.getParent());
        Files.writeString(file, src);
    }

    /**
     * Deletes a tree bottom-up: reverse path order puts each file before its parent directory, so
     * every directory is empty when it is deleted. A missing path is a no-op.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /**
     * Framework attributes and values that AndroidX resources use and the API 29 framework-res
     * lacks, declared with their real ids (from android.R in android-all) in a tiny package for
     * aapt's -I.
     */
    static Path extraAttrs(Path aarDir, Path out, String framework) throws Exception {
        // Reads the names the framework already defines from aapt dump resources output, as the
        // type/name part of each android:type/name: match.
        Set<String> known = new HashSet<>();
        Process dump = new ProcessBuilder("aapt", "dump", "resources", framework).redirectErrorStream(true).start();
        // All output is read before waitFor, so the process cannot stall on a full pipe while this
        // waits for it to exit.
        Matcher km = Pattern.compile("android:(\\w+/\\w+):").matcher(new String(dump.getInputStream().readAllBytes()));
        while (km.find()) known.add(km.group(1));
        dump.waitFor();
        Set<String> used = new TreeSet<>();
        // Scans every XML under AAR_DIR, test AARs included. A ?android:attr/foo, ?android:foo or
        // name="android:foo reference counts as attr/foo, and @android:TYPE/foo counts for the
        // listed types.
        for (Path f : files(aarDir, ".xml")) {
            String text = Files.readString(f);
            Matcher um = Pattern.compile("@android:(attr|dimen|color|style|integer|bool|string)/(\\w+)").matcher(text);
            while (um.find()) used.add(um.group(1) + "/" + um.group(2));
            um = Pattern.compile("\\?android:(?:attr/)?(\\w+)|name=\"android:(\\w+)").matcher(text);
            while (um.find()) used.add("attr/" + (um.group(1) != null ? um.group(1) : um.group(2)));
        }
        used.removeAll(known);
        StringBuilder values = new StringBuilder("<resources>\n");
        for (String typed : used) {
            String type = typed.substring(0, typed.indexOf('/')), name = typed.substring(type.length() + 1);
            int id;
            try {
                // The id comes by reflection from the android.R class on this script's classpath,
                // for example android.R$attr for type attr. A name that class lacks is skipped.
                id = Class.forName("android.R$" + type).getField(name).getInt(null);
            } catch (NoSuchFieldException e) {
                continue; // not a framework resource in any version
            }
            // Each missing resource gets a minimal definition of its type, plus a public entry
            // that fixes its id to the reflected one, printed as eight hex digits.
            String value = switch (type) {
                case "attr" -> "<attr name=\"%s\"/>";
                case "dimen" -> "<dimen name=\"%s\">0dp</dimen>";
                case "color" -> "<color name=\"%s\">#ff000000</color>";
                case "style" -> "<style name=\"%s\"/>";
                case "integer" -> "<integer name=\"%s\">0</integer>";
                case "bool" -> "<bool name=\"%s\">false</bool>";
                default -> "<string name=\"%s\"></string>";
            };
            values.append("  ").append(String.format(value, name))
                    .append(String.format("\n  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
        }
        values.append("</resources>\n");
        Path dir = out.resolve("extra-attrs");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values.toString());
        // The manifest declares package android, so the resources this APK declares carry the
        // package name that AAR references use.
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("extra.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-I", framework, "-F", apk.toString()));
        return apk;
    }

    /**
     * Runs a command with the build's own console streams and throws on a non-zero exit, quoting
     * at most the first 200 characters of the command line.
     */
    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            String line = String.join(" ", cmd);
            throw new IllegalStateException("failed: " + line.substring(0, Math.min(line.length(), 200)));
        }
    }
}
