set -e
shopt -s nullglob
mkdir -p target/test-classes/com/android/tools
cd target
(echo '<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version><dependencies>'
for c in $(eval echo $*); do IFS=: read g a v t <<<$c
echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-aar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
done; echo '</dependencies></project>') >a.xml
mvn -q -f a.xml dependency:copy-dependencies -DoutputDirectory=aar
p=
for f in aar/*.aar; do d=${f%.aar}; unzip -qo $f -d $d
# android:lStar (API 31) is unknown to API 29's framework-res
[ -d $d/res ] && grep -rl android:lStar $d/res | xargs -r sed -i 's/"android:lStar"/"android_lStar" format="float"/;s/ android:lStar="[^"]*"//' && aapt2 compile --dir $d/res -o $d.zip
[ -s $d/R.txt ] && p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
for j in aar/*.jar aar/*/{classes,libs/*}.jar; do unzip -qo $j -d classes; done
aapt2 compile --dir ../src/main/res -o app.zip
tr '{};=' '\n\n\n ' <$(find ../src/main/java -name R.java) | awk '/^package/{k=$2}/class /{t=$NF}/int .*0x/{n=$(NF-1);if(t=="style")gsub("_",".",n);print k":"t"/"n" = "$NF}' >ids
p=${p#:}
aapt2 link -o res.apk -I /usr/share/android-framework-res/framework-res.apk --manifest ../src/main/AndroidManifest.xml --auto-add-overlay $(printf -- '-R %s ' aar/*.zip app.zip) --stable-ids ids --java r --custom-package ${p%%:*} --extra-packages $p
javac -d classes $(find r -name R.java)
echo "android_resource_apk=$PWD/res.apk
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml" >test-classes/com/android/tools/test_config.properties
