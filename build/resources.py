#!/usr/bin/env python3
"""Links the app's resources with the AARs' (Debian's aapt v1), for the Maven build.

Usage: resources.py <target dir> <framework-res.apk>
- unpacks each AAR that Maven listed (target/aars.txt, target/test-aars.txt) into target/aars/, its
  classes into target/classes (test-only AARs into target/test-classes);
- copies each AAR's res/ with the rewrites aapt v1 needs;
- runs aapt package: resources.ap_, R classes for every library package, R.txt;
- fails when an id of the hand-written cn/drabetor/zone/ui/R.java differs from aapt's, and keeps
  that file as the app's R;
- writes Robolectric's com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET, FRAMEWORK = os.path.abspath(sys.argv[1]), sys.argv[2]
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
APP_R = os.path.join(ROOT, "src/main/java/cn/drabetor/zone/ui/R.java")
APP_PACKAGE = "cn.drabetor.zone.ui"
EXTRA_PACKAGES = ["cn.drabetor.common.core"]
ANDROID_NS = "{http://schemas.android.com/apk/res/android}"


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    # a redeclared android: attr inside a declare-styleable takes no format
    text = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r"<attr \1", text)
    text = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    return text


def copy_library_res(src, dst, macros):
    for folder, _, files in os.walk(src):
        out = os.path.join(dst, os.path.relpath(folder, src))
        os.makedirs(out, exist_ok=True)
        for name in files:
            path = os.path.join(folder, name)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            text = open(path, encoding="utf-8").read()
            text = re.sub(r"<macro name=[^>]*>[^<]*</macro>", "", text)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
            if os.path.basename(folder).startswith("values"):
                text = rewrite_values(text)
            else:
                text = text.replace('"@id/', '"@+id/')
            open(os.path.join(out, name), "w", encoding="utf-8").write(text)


def listed(name):
    text = open(os.path.join(TARGET, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def unpack_aars():
    main = listed("aars.txt")
    aars = []
    for path in main + [p for p in listed("test-aars.txt") if p not in main]:
        folder = os.path.join(TARGET, "aars", os.path.basename(path)[:-4])
        classes = os.path.join(TARGET, "classes" if path in main else "test-classes")
        if not os.path.isdir(folder):
            zipfile.ZipFile(path).extractall(folder)
            jars = [os.path.join(folder, "classes.jar")]
            libs = os.path.join(folder, "libs")
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))] if os.path.isdir(libs) else []
            for jar in filter(os.path.isfile, jars):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        aars.append(folder)
    return aars


def run(cmd):
    """Runs aapt, leaving out its warnings about the newer framework symbols."""
    done = subprocess.run(cmd, capture_output=True, text=True)
    noise = ("ResourceType W", "warning: Package not found for resource")
    sys.stderr.write("".join(l for l in (done.stdout + done.stderr).splitlines(True) if l.strip() and not l.startswith(noise)))
    if done.returncode:
        sys.exit(f"aapt failed ({done.returncode})")


def r_ids(text):
    ids, current = {}, None
    for line in text.splitlines():
        m = re.search(r"class (\w+) \{", line)
        if m:
            current = m.group(1)
        m = re.search(r"public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);", line)
        if m and current != "styleable":
            ids[(current, m.group(1))] = int(m.group(2), 0)
    return ids


def inputs_stamp():
    """Sizes and times of everything the link reads, to skip it when nothing changed."""
    paths = [MANIFEST, APP_R, __file__]
    for folder, _, files in [*os.walk(APP_RES), *os.walk(os.path.join(ROOT, "src/main/assets"))]:
        paths += [os.path.join(folder, name) for name in files]
    aars = listed("aars.txt") + listed("test-aars.txt")
    return "\n".join([f"{p} {os.path.getmtime(p)} {os.path.getsize(p)}" for p in sorted(paths)] + aars)


def main():
    stamp_file = os.path.join(TARGET, "resources.stamp")
    stamp = inputs_stamp()
    if os.path.isfile(stamp_file) and open(stamp_file).read() == stamp:
        return
    res_out = os.path.join(TARGET, "aar-res")
    shutil.rmtree(res_out, ignore_errors=True)
    aars = [d for d in unpack_aars() if os.path.isfile(os.path.join(d, "AndroidManifest.xml"))]
    macros = {}
    for aar in aars:
        for folder, _, files in os.walk(os.path.join(aar, "res")):
            for name in files:
                if name.endswith(".xml"):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(folder, name), encoding="utf-8").read()):
                        macros[m.group(1)] = m.group(2)
    res_dirs, packages = [APP_RES], []
    for aar in aars:
        r_txt = os.path.join(aar, "R.txt")
        if os.path.isfile(r_txt) and os.path.getsize(r_txt):
            # only a library that declares or uses resources reads its R class
            packages.append(ET.parse(os.path.join(aar, "AndroidManifest.xml")).getroot().get("package"))
        if os.path.isdir(os.path.join(aar, "res")) and os.listdir(os.path.join(aar, "res")):
            dst = os.path.join(res_out, os.path.basename(aar))
            copy_library_res(os.path.join(aar, "res"), dst, macros)
            res_dirs.append(dst)
    r_dir = os.path.join(TARGET, "generated-sources/r")
    symbols = os.path.join(TARGET, "r-txt")
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    os.makedirs(symbols, exist_ok=True)
    apk = os.path.join(TARGET, "resources.ap_")
    extra = sorted(set(p for p in packages + EXTRA_PACKAGES if p and p != APP_PACKAGE))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK,
           "-I", android_symbols(TARGET, FRAMEWORK), "-F", apk, "-J", r_dir,
           "--custom-package", APP_PACKAGE, "--extra-packages", ":".join(extra),
           "--output-text-symbols", symbols]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs:
        cmd += ["-S", d]
    run(cmd)
    generated = os.path.join(r_dir, *APP_PACKAGE.split("."), "R.java")
    linked, written = r_ids(open(generated).read()), r_ids(open(APP_R).read())
    wrong = [f"R.{t}.{n}: R.java {v}, aapt {linked.get((t, n))}" for (t, n), v in written.items() if linked.get((t, n)) != v]
    if wrong:
        sys.exit("R.java's ids differ from aapt's:\n  " + "\n  ".join(wrong))
    os.remove(generated)
    config = os.path.join(TARGET, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_merged_assets={assets}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_custom_package={ET.parse(MANIFEST).getroot().get('package')}\n")
    open(stamp_file, "w").write(stamp)


def android_symbols(target, framework):
    """A tiny package named android holding the framework symbols newer than Debian's framework-res
    (API 29) that the libraries use, at their real ids (build/android-symbols.txt, read from
    android.R in android-all 15)."""
    folder = os.path.join(target, "android-symbols")
    apk = os.path.join(folder, "android-symbols.apk")
    if os.path.isfile(apk):
        return apk
    os.makedirs(os.path.join(folder, "res/values"), exist_ok=True)
    with open(os.path.join(folder, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(folder, "res/values/public.xml"), "w") as f:
        f.write("<resources>\n")
        for kind, name, value in (line.split() for line in open(os.path.join(ROOT, "build/android-symbols.txt"))):
            f.write(f'  <attr name="{name}" format="float"/>\n' if kind == "attr" else f'  <{kind} name="{name}">#ff000000</{kind}>\n')
            f.write(f'  <public type="{kind}" name="{name}" id="{value}"/>\n')
        f.write("</resources>\n")
    run(["aapt", "package", "-f", "-x", "-M", os.path.join(folder, "AndroidManifest.xml"),
         "-S", os.path.join(folder, "res"), "-F", apk])
    return apk


if __name__ == "__main__":
    main()
