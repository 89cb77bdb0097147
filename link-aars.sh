#!/bin/sh
# Run by Maven (generate-resources): unpacks each AAR in target/aar, links src/main/res with the
# AARs' res through aapt into target/resources.ap_ (read by Robolectric) and compiles the R classes
# the libraries read. The app keeps its own src/main/java/.../R.java; aapt's must give the same ids.
set -e
cd target
rm -rf r lib && mkdir -p r lib classes
res= pkgs=
for a in aar/*.aar; do
  d=lib/$(basename "$a" .aar) && mkdir -p "$d" && unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item name="\1" type="id"\/>/g' -e '/android:lStar/d' {} +
    res="$res -S $d/res"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res -J r --extra-packages "${pkgs#:}" -F resources.ap_
app=r/com/midarix/virtualvolumebutton/R.java
# Each resource pinned in public.xml must get the same id from aapt as in R.java.
for e in $(sed -n 's/.*name="\([^"]*\)" id="\([^"]*\)".*/\1:\2/p' ../src/main/res/values/public.xml | tr . _); do
  n=${e%:*} v=${e#*:}
  grep -q "int $n=$v;" $app && grep -q "int $n = $(printf %d $v);" ../src/main/java/com/midarix/virtualvolumebutton/R.java ||
    { echo "id of $n differs from R.java"; exit 1; }
done
rm $app
javac -nowarn -d classes $(find r -name R.java)
