// Build helper, run by the JDK in generate-sources: unpacks each AAR dependency, puts its
// classes on the class path (test-only AARs into aar-test-classes) and runs aapt once to make R.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AarPrep {
    public static void main(String[] args) throws Exception {
        // args[0] is the project base folder and args[1] the build output folder; both are
        // required. args[2] and args[3] are the main and test class paths, and either may be left
        // out.
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> main = split(args.length > 2 ? args[2] : ""), test = split(args.length > 3 ? args[3] : "");
        Path aars = target.resolve("aars");
        // The system properties r.gen and r.apk can move the generated sources and the packaged
        // resources; otherwise both go under target.
        Path gen = Paths.get(System.getProperty("r.gen", target.resolve("generated-sources/r").toString()));
        Path apk = Paths.get(System.getProperty("r.apk", target.resolve("resources.ap_").toString()));
        List<String> resDirs = new ArrayList<>(), packages = new ArrayList<>();
        int n = 0;
        // Only AARs on the test list are visited. Those also on the main list count as main; the
        // others are test-only.
        for (String aar : test) {
            boolean isMain = main.contains(aar);
            // The running index keeps two AARs with the same file name in separate folders.
            // Reordering the class path therefore renames the folders.
            Path dir = aars.resolve((n++) + "-" + Paths.get(aar).getFileName());
            Path classes = target.resolve(isMain ? "classes" : "aar-test-classes");
            // Unpacking is skipped only when both the AAR folder and the shared classes folder
            // already exist from an earlier run.
            if (!Files.isDirectory(dir) || !Files.isDirectory(classes)) {
                unzip(Paths.get(aar), dir);
                Path jar = dir.resolve("classes.jar");
                // The AAR's classes.jar and every jar under libs are extracted into the same
                // classes folder.
                if (Files.exists(jar)) unzipClasses(jar, classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path l : ds) unzipClasses(l, classes);
                }
            }
            // Test-only AARs give classes but no resources.
            if (!isMain) continue;
            Path res = dir.resolve("res"), rtxt = dir.resolve("R.txt");
            if (Files.isDirectory(res)) resDirs.add(res.toString());
            // A non-empty R.txt marks an AAR with resources. The package read from its manifest
            // goes to --extra-packages, so aapt also writes resource constants for that package. A
            // missing manifest makes readString throw.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.createDirectories(gen);
        Path assets = base.resolve("src/main/assets");
        // -f overwrites existing output, -m puts generated sources in package folders under -J,
        // and --auto-add-overlay lets the later -S folders add new resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        // inheritIO sends aapt's output to the build log; a non-zero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // the checked-in Manifest.java stays the only one
        Files.deleteIfExists(gen.resolve("com/sz/beautyforever_doctor/Manifest.java"));
    }

    /**
     * An empty string splits to one empty entry, which is not an .aar, so the result is an empty
     * list.
     */
    static List<String> split(String cp) {
        List<String> out = new ArrayList<>();
        for (String s : cp.split(File.pathSeparator)) if (s.endsWith(".aar")) out.add(s);
        return out;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize() folds "." and ".." in entry names before each file is written; an
                // existing file is replaced.
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // META-INF is skipped so the manifests and signature files of many jars do not
                // pile up in one folder. A class present in two jars keeps the copy from the last
                // jar read.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
