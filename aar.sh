#!/bin/sh
# Unpacks each AAR in target/dependency into target/classes and builds res.apk and the R classes.
set -e
cd target
mkdir -p classes r
res=
for a in dependency/*.aar; do
	d=${a%.aar}
	mkdir -p $d
	(cd $d && jar xf ../${a#*/})
	(cd classes && jar xf ../$d/classes.jar)
	[ -d $d/res ] && res="$res -S $d/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	-I /usr/share/android-framework-res/framework-res.apk -F res.apk -J r \
	--extra-packages com.google.android.gms.base:com.google.android.gms.common:android.support.compat
javac -d classes $(find r -name '*.java')
