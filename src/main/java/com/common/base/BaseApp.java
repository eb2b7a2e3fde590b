/*
 * Application base that prepares image loading when the process starts. onCreate makes sure the
 * image cache folder exists on external storage. It then builds five display option sets for
 * plain, grayscale, rounded, avatar and transparent-placeholder images, and sets up two
 * ImageLoader instances that share that disk folder. Last, it asks the subclass for an
 * AppConfiguration and keeps it in a static field. Activities reach the loaders and option sets
 * through their app field.
 */
package com.common.base;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;

import com.common.R;
import com.common.entity.AppConfiguration;
import com.common.until.BitmapUntil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

public abstract class BaseApp extends Application {
    /**
     * Shared library singleton, set up in onCreate with displayImageOptions as its default.
     */
    public ImageLoader IMAGE_LOADER = ImageLoader.getInstance();
    /**
     * The empty anonymous subclass gives a second ImageLoader apart from getInstance(). This one
     * is set up with imageOptions as its default.
     */
    public ImageLoader IMG_LOADER = new ImageLoader() {};// 单例只能初始化一次,第二个加载器用自己的实例
    public DisplayImageOptions displayImageOptions;
    public DisplayImageOptions GraydisplayImageOptions;
    public DisplayImageOptions roundDisplayImageOptions;
    public DisplayImageOptions avatarOptions;
    public DisplayImageOptions imageOptions;
    /**
     * Static, so code without an Application reference can read it. It is assigned only at the end
     * of onCreate.
     */
    public static AppConfiguration appConfiguration;

    public String getCacheFolder() {
        // Builds the path as the external storage root plus the package name. getImageCacheFolder
        // adds an imageCache subfolder below it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + getPackageName();
    }

    public String getImageCacheFolder() {
        return getCacheFolder() + File.separator + "imageCache";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The folder is created before either loader is configured, because both unlimited disk
        // caches point at it.
        File file = new File(getImageCacheFolder());
        if (!file.exists()) {
            file.mkdirs();
        }
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        displayImageOptions = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(new ColorDrawable(0xffffffff))
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 加载前清楚view
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();// 创建配置过得DisplayImageOption对象

        // Same settings as displayImageOptions, plus a post-processor that hands each loaded
        // bitmap to BitmapUntil.bitmap2Gray and displays the bitmap it returns.
        GraydisplayImageOptions = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(new ColorDrawable(0xffffffff))
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 加载前清楚view
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).
                imageScaleType(ImageScaleType.EXACTLY).
                postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        return BitmapUntil.bitmap2Gray(bitmap);
                    }
                })
                .build();// 创建配置过得DisplayImageOption对象

        // Plain options with rounded corners of radius 20 pixels.
        roundDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(0xffffffff))
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 加载前清楚view
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                // 设置图片的解码类型//
                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置圆角图片
                .displayer(new RoundedBitmapDisplayer(20))

                .build();// 创建配置过得DisplayImageOption对象
        // The default avatar drawable shows while loading, on failure and for an empty URI. A
        // radius of 999 is far larger than normal avatar sizes.
        avatarOptions = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(R.drawable.avatar_default)
                // 设置图片加载失败或Uri为空的时候显示的图片
                .showImageOnFail(R.drawable.avatar_default)
                .showImageForEmptyUri(R.drawable.avatar_default)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 加载前清楚view
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)
                //设置图片的解码类型//
                .imageScaleType(ImageScaleType.EXACTLY)
                // 设置圆形图片
                .displayer(new RoundedBitmapDisplayer(999))

                .build();// 创建配置过得DisplayImageOption对象

        // A transparent drawable fills the loading, failure and empty-URI cases, so nothing shows
        // until the image arrives. It uses the same 20 pixel corners as roundDisplayImageOptions.
        imageOptions = new DisplayImageOptions.Builder()
                // 设置图片下载期间显示的图片
                .showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
                //设置图片加载失败或Uri为空的时候显示的图片
                .showImageOnFail(new ColorDrawable(Color.TRANSPARENT))
                .showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT))
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 加载前清楚view
                .resetViewBeforeLoading(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                // 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                // 设置圆角图片
                .displayer(new RoundedBitmapDisplayer(20))
                .build();// 创建配置过得DisplayImageOption对象

        // 创建ImageLoaderConfiguration配置IMAGE_LOADER
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                this).memoryCacheExtraOptions(480, 800)
                // max width, max height，即内存缓存中每张图片的最大长宽
                .threadPoolSize(3)//
                // 线程池内加载的数量
                .memoryCache(new WeakMemoryCache())//
                .memoryCacheSize(10 * 1024 * 1024)//
                .diskCache(new UnlimitedDiscCache(new File(getImageCacheFolder())))// 自定义缓存路径

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//
                .tasksProcessingOrder(QueueProcessingType.LIFO)//
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))// 超时时间
                .defaultDisplayImageOptions(displayImageOptions)// 默认参数
                .build();// 开始构建

        // Matches the first configuration except for the default options. Both keep memory entries
        // up to 480×800, use three threads and a weak-reference memory cache of 10 × 1024 × 1024 =
        // 10,485,760 bytes, and write MD5-named files to the same folder. They load newest
        // requests first (LIFO) with a 5000 ms connect and 30000 ms read timeout.
        ImageLoaderConfiguration imgLoaderConfiguration = new ImageLoaderConfiguration.Builder(
                this).memoryCacheExtraOptions(480, 800)
                // max width, max height，即内存缓存中每张图片的最大长宽
                .threadPoolSize(3)//
                // 线程池内加载的数量
                .memoryCache(new WeakMemoryCache())//
                .memoryCacheSize(10 * 1024 * 1024)//
                .diskCache(new UnlimitedDiscCache(new File(getImageCacheFolder())))// 自定义缓存路径

                .diskCacheFileNameGenerator(new Md5FileNameGenerator())//
                .tasksProcessingOrder(QueueProcessingType.LIFO)//
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))// 超时时间
                .defaultDisplayImageOptions(imageOptions)// 默认参数
                .build();// 开始构建

        // 全局初始化此配置
        IMAGE_LOADER.init(imageLoaderConfiguration);
        // Each loader gets its own configuration. After this, the two loaders differ only in their
        // default display options.
        IMG_LOADER.init(imgLoaderConfiguration);
        // Filled in by the subclass. A null result falls back to a configuration with debug turned
        // off, so appConfiguration is non-null once onCreate returns.
        appConfiguration = buildAppConfiguration();
        if(appConfiguration==null){
            appConfiguration = new AppConfiguration()
            .openDebug(false);
        }
    }

    /**
     * Called once, at the end of onCreate, after both image loaders are ready. Returning null is
     * allowed.
     */
    public abstract AppConfiguration buildAppConfiguration();
}
