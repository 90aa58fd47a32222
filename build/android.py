#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied, runs aapt to make R, and writes Robolectric's test config.

Usage: android.py <project dir> <build dir>
- <build>/aars/*.aar: classes (classes.jar and libs/*.jar) go to <build>/classes; the res folder
  and package of each AAR with resources go to aapt (com.android.support AARs give classes only:
  their resources clash with androidx's).
- <build>/test-aars/*.aar: classes go to <build>/test-classes.
- aapt makes R for the app and every library package into <build>/generated-sources/r and the
  resource table <build>/resources.ap_.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

root, build = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar, into):
    os.makedirs(into, exist_ok=True)
    for name in aar.namelist():
        if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
            with zipfile.ZipFile(io.BytesIO(aar.read(name))) as jar:
                for entry in jar.namelist():
                    if entry.endswith(".class"):
                        jar.extract(entry, into)


res_dirs, packages = [], []
for path in sorted(glob.glob(os.path.join(build, "aars", "*.aar"))):
    with zipfile.ZipFile(path) as aar:
        unpack_classes(aar, os.path.join(build, "classes"))
        base = os.path.basename(path)[:-4]
        if base.startswith("com.android.support"):
            continue
        names = aar.namelist()
        if "R.txt" not in names or not aar.read("R.txt").strip():
            continue
        out = os.path.join(build, "aar-res", base)
        shutil.rmtree(out, ignore_errors=True)
        for name in names:
            if name.startswith("res/") and not name.endswith("/"):
                aar.extract(name, out)
        for values in glob.glob(os.path.join(out, "res", "values*", "*.xml")):
            with open(values, encoding="utf-8") as f:
                text = f.read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            if fixed != text:
                with open(values, "w", encoding="utf-8") as f:
                    f.write(fixed)
        package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
        if os.path.isdir(os.path.join(out, "res")):
            res_dirs.append(os.path.join(out, "res"))
        packages.append(package)

for path in sorted(glob.glob(os.path.join(build, "test-aars", "*.aar"))):
    with zipfile.ZipFile(path) as aar:
        unpack_classes(aar, os.path.join(build, "test-classes"))

manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
gen = os.path.join(build, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", gen, "-M", manifest,
           "-S", os.path.join(root, "src", "main", "res")]
for res in res_dirs:
    command += ["-S", res]
assets = os.path.join(root, "src", "main", "assets")
if os.path.isdir(assets):
    command += ["-A", assets]
command += ["--extra-packages", ":".join(packages), "-I", FRAMEWORK,
            "-F", os.path.join(build, "resources.ap_")]
subprocess.run(command, check=True)

config = os.path.join(build, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_merged_manifest=%s\n" % manifest)
    f.write("android_resource_apk=%s\n" % os.path.join(build, "resources.ap_"))
    f.write("android_custom_package=com.excel.apps.galaxy.launcher\n")
