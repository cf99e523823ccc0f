/*
 * Injects JavaScript into an Android WebView so that Instagram, Facebook and Twitter pages show a
 * download icon, and passes the media links it finds to the page-visible objects InstaDownloader,
 * FBDownloader and TwitterDownloader. Each method builds one or more self-invoking scripts, sends
 * them with loadUrl and the javascript: scheme, and returns at once. The page then runs the
 * scripts in its own context. The scripts share no state with Kotlin or with each other. The
 * listeners and timers they register stay active, and keep reacting to scrolling, navigation or
 * new elements, until the page itself is replaced. A null WebView turns every method into a no-op
 * through the safe call.
 */
package com.velvatra.videodownloader

import android.webkit.WebView

object WebUtils {


    @JvmStatic
    fun instaUrlDownload(webView: WebView?) {
        // getFormattedJson takes the items shape whenever graphql is missing or items is present.
        // Otherwise it reads graphql.shortcode_media: GraphImage and GraphVideo each give one
        // entry, and any other type is read as a sidecar, with one entry per edge. In the items
        // shape, media_type 1 is a photo, 2 is a video and anything else is a carousel. For video
        // variants only the first URL per height is kept, so heights 1080, 720 and 1080 give 1080p
        // and 720p. An address that validUrl does not match makes match null, so match[1] throws
        // and the URL is reported instead. getLinkFromPageUrl falls back to window.location.href
        // when no anchor matches.
        webView?.loadUrl(
            """javascript:
                
                (function prepareInstaVideo() { 

    
const isImageEnabled = false;


const downloadBtn = document.createElement("div");
const imgNode = document.createElement("img");
imgNode.setAttribute("class", "download-btn");
imgNode.setAttribute(
  "src",
  "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC"
);
imgNode.setAttribute("width", "50");
imgNode.setAttribute("height", "50");
imgNode.setAttribute(
  "style",
  "position: absolute;right: 10px;top: 50%;transform: translateY(-50%); z-index: 9999; cursor: pointer;"
);
downloadBtn.appendChild(imgNode);


const validUrl =
  /^https:\/\/(?:www\.)?instagram\.com\/(?:reels?|p)\/([a-zA-Z0-9_-]+)/;


function getFormattedJson(postJson) {
  let isLogin = false;


  if (!postJson.graphql || postJson.items) {
    isLogin = true;
  }


  if (!isLogin) {
    if (postJson.graphql.shortcode_media.__typename === "GraphImage") {
      return [
        {
          type: "photo",
          thumb: postJson.graphql.shortcode_media.display_url,
          duration: null,
          variants: [
            {
              bitrate: null,
              content_type: "image/jpg",
              quality: postJson.graphql.shortcode_media.dimensions.height + "p",
              url: postJson.graphql.shortcode_media.display_url,
            },
          ],
        },
      ];
    } else if (postJson.graphql.shortcode_media.__typename === "GraphVideo") {
      return [
        {
          type: "video",
          thumb: postJson.graphql.shortcode_media.display_url,
          duration: postJson.graphql.shortcode_media.video_duration,
          variants: [
            {
              bitrate: null,
              content_type: "video/mp4",
              quality: postJson.graphql.shortcode_media.dimensions.height + "p",
              url: postJson.graphql.shortcode_media.video_url,
            },
          ],
        },
      ];
    } else {
      const mediaDetails =
        postJson.graphql.shortcode_media.edge_sidecar_to_children.edges.map(
          (post) => {
            if (post.node.__typename === "GraphImage") {
              return {
                type: "photo",
                thumb: post.node.display_url,
                duration: null,
                variants: [
                  {
                    bitrate: null,
                    content_type: "image/jpg",
                    quality: post.node.dimensions.height + "p",
                    url: post.node.display_url,
                  },
                ],
              };
            } else {
              return {
                type: "video",
                thumb: post.node.display_url,
                duration: null,
                variants: [
                  {
                    bitrate: null,
                    content_type: "video/mp4",
                    quality: post.node.dimensions.height + "p",
                    url: post.node.video_url,
                  },
                ],
              };
            }
          }
        );


      return mediaDetails;
    }
  } else {
    if (postJson.items[0].media_type === 1) {
      return [
        {
          type: "photo",
          thumb: postJson.items[0].image_versions2.candidates[0].url,
          duration: null,
          has_audio: postJson.items[0].music_metadata.audio_type ? true : false,
          variants: [{
          bitrate: null,
                content_type: "image/jpg",
                quality: "High",
                url: postJson.items[0].image_versions2.candidates[0].url,
          }],
        },
      ];
    } else if (postJson.items[0].media_type === 2) {
      return [
        {
          type: "video",
          thumb: postJson.items[0].image_versions2.candidates[0].url,
          duration: postJson.items[0].video_duration,
          has_audio: postJson.items[0].has_audio,
          variants: postJson.items[0].video_versions
            .map((variant) => {
              return {
                bitrate: null,
                content_type: "video/mp4",
                quality: variant.height + "p",
                url: variant.url,
              };
            })
            .filter(
              (variant, index, self) =>
                index === self.findIndex((v) => v.quality === variant.quality)
            ),
        },
      ];
    } else {
      const mediaDetails = postJson.items[0].carousel_media.map((post) => {
        if (post.media_type === 1) {
          return {
            type: "photo",
            thumb: post.image_versions2.candidates[0].url,
            duration: null,
            has_audio: postJson.items[0].music_metadata.audio_type
              ? true
              : false,
            variants: [{
          bitrate: null,
                content_type: "image/jpg",
                quality: "High",
                url: post.image_versions2.candidates[0].url,
          }],
          };
        } else {
          return {
            type: "video",
            thumb: post.image_versions2.candidates[0].url,
            duration: post.video_duration,
            has_audio: postJson.items[0].music_metadata.audio_type
              ? true
              : false,
            variants: post.video_versions
              .map((variant) => {
                return {
                  bitrate: null,
                  content_type: "video/mp4",
                  quality: variant.height + "p",
                  url: variant.url,
                };
              })
              .filter(
                (variant, index, self) =>
                  index === self.findIndex((v) => v.quality === variant.quality)
              ),
          };
        }
      });


      return mediaDetails;
    }
  }
}


async function getDataFromURL(url) {
  try {
    const match = url.match(validUrl);
    const newUrl =
      "https://www.instagram.com/p/" + match[1] + "/?__a=1&__d=dis";
    InstaDownloader.instagramPostLoader();
    const response = await fetch(newUrl);
    if (!response.ok) {
      throw new Error("Network Error");
    }
    const data = await response.json();
    const postDetails = getFormattedJson(data);
    InstaDownloader.instagramPostJson(JSON.stringify(postDetails));
    console.log(JSON.stringify(postDetails));
  } catch (error) {
    console.error("There was a problem with the fetch operation:", error);
    console.log(url);
    InstaDownloader.instagramPostUrl(url);
  }
}


function getLinkFromDOM(event) {
  event.preventDefault();
  const article = event.target.closest("article");
  if (!article) return;
  if (!isImageEnabled) {
    const video = article.querySelector("video");
    if (!video) return;
  }
  const a = article.querySelectorAll("a");
  for (let i = 0; i < a.length; i++) {
    const match = a[i].href.match(validUrl);
    if (match && !a[i].href.includes("reels/audio")) {
      console.log(match[0]);
      getDataFromURL(match[0]);
      break;
    }
  }
}


function getLinkFromPageUrl(event) {
  event.preventDefault();
  let flag = true;
  const main = document.querySelector("main");
  if (!isImageEnabled) {
    const video = main.querySelector("video");
    if (!video) return;
  }
  const a = main.querySelectorAll("a");
  for (let i = 0; i < a.length; i++) {
    const match = a[i].href.match(validUrl);
    if (match && !a[i].href.includes("reels/audio")) {
      console.log(match[0]);
      flag = false;
      getDataFromURL(match[0]);
      break;
    }
  }
  if (flag) {
    getDataFromURL(window.location.href);
  }
}


function createDownloadButton(article) {
  const btnClone = downloadBtn.cloneNode(true);
  btnClone.addEventListener("click", getLinkFromDOM);
  if (!article.querySelector(".download-btn")) {
    article.appendChild(btnClone);
  }
}


function addDownloadButtonToPost() {
  const posts = document.querySelectorAll("article");
  posts.forEach((article) => {
    if (!isImageEnabled) {
      const video = article.querySelector("video");
      if (!video) return;
    }
    article.setAttribute("style", "position: relative");
    const linksNode = article.querySelectorAll("a");
    const linksArray = Array.from(linksNode);
    const filterLinksNode = linksArray.filter(
      (link) => link.href.match(validUrl) && !link.href.includes("reels/audio")
    );
    if (filterLinksNode.length > 0) {
      createDownloadButton(article);
    }
  });
}


let lastScrollTop = 0;
function checkForNewPostsOnScroll() {
  const scrollTop = window.scrollY || document.documentElement.scrollTop;
  if (scrollTop > lastScrollTop) {
    addDownloadButtonToPost();
  }
  lastScrollTop = scrollTop <= 0 ? 0 : scrollTop;
}


window.addEventListener("scroll", checkForNewPostsOnScroll);


function checkUrlAndAddButton() {
  const currentUrl = window.location.href;
  const match = currentUrl.match(validUrl);
  if (match) {
    const main = document.querySelector("main");
    if (!isImageEnabled) {
      const video = main.querySelector("video");
      if (!video) return;
    }
    const btnClone = downloadBtn.cloneNode(true);
    btnClone.addEventListener("click", getLinkFromPageUrl);
    if (!main.querySelector(".download-btn")) {
      main.appendChild(btnClone);
    }
  }
}


window.addEventListener("popstate", checkUrlAndAddButton);
window.addEventListener("hashchange", checkUrlAndAddButton);
window.addEventListener("pushState", checkUrlAndAddButton);
window.addEventListener("replaceState", checkUrlAndAddButton);


addDownloadButtonToPost();
checkUrlAndAddButton();

     
})()
"""
        )
    }

    /**
     * Unlike the public methods, this script does nothing when injected. debounce clears and
     * restarts a 250 ms timer on every scroll event, so handleScroll first runs 250 ms after
     * scrolling pauses, and again after each later pause. Each run goes over every
     * inline-video-container present at that moment, whether or not an earlier run already visited
     * it. Nothing happens on a page that is never scrolled.
     */
    private fun loadFbWatchScriptVideo(webView: WebView?) {
        // For each container, the parent's data-extra is parsed as JSON and its dash_manifest as
        // XML. Every Representation then maps its width attribute to the text of its first
        // BaseURL, so two Representations with the same width keep the later URL. The parent's
        // data-video-url, with &amp; turned back into &, is stored under "AV". For example, widths
        // 640 and 1280 give {"640": ..., "1280": ..., "AV": ...}. That JSON string is kept in the
        // button's alt and passed to FBDownloader.processInLoopFBVideo on click.
        // stopImmediatePropagation keeps the tap away from other listeners on the button and from
        // its ancestors. A parent without data-extra makes JSON.parse return null, and reading
        // dash_manifest then throws, which ends that pass for the remaining containers.
        webView?.loadUrl(
            "javascript:(function prepareFBVideo() {\n                \n               function debounce(func, delay) {\n    let timeoutId;\n    return function(...args) {\n        clearTimeout(timeoutId);\n        timeoutId = setTimeout(() => {\n            func.apply(this, args);\n        }, delay);\n    };\n}\n\nfunction handleScroll() {\n    var el = document.getElementsByClassName('inline-video-container');\n    for (var i = 0; i < el.length; i++) {\n        var test = el[i].parentNode.getAttribute('data-video-url');\n          var test2 = el[i].parentNode.getAttribute('data-extra');\n        jsondata=JSON.parse(test2);\n            const dashManifest = jsondata.dash_manifest;\n\nconst parser = new DOMParser();\nconst xmlDoc = parser.parseFromString(dashManifest, 'text/xml');\n\nconst representations = xmlDoc.getElementsByTagName('Representation');\nconst videoURLsByResolution = {};\n\n \nfor (let i = 0; i < representations.length; i++) {\n\n    const representation = representations[i];\n    \n    const resolution = representation.getAttribute('width');\n    const baseURL = representation.getElementsByTagName('BaseURL')[0].textContent;\n    videoURLsByResolution[resolution] = baseURL;\n    \n}\n\n var input = test.replace(/&amp;/g, '&');\n \n videoURLsByResolution[\"AV\"] = input;\n\nfunction videoURLsToString(videoURLs) {\n    return JSON.stringify(videoURLs);\n}\nconst videoURLsString = videoURLsToString(videoURLsByResolution);\n        var input = test.replace(/&amp;/g, '&');\n        var node = document.createElement(\"img\");\n        node.setAttribute(\"class\", \"custom_img\");\n                      node.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n        node.setAttribute(\"width\", \"50\");\n        node.setAttribute(\"height\", \"50\");\n       node.setAttribute(\"alt\", videoURLsString);\n        node.setAttribute(\"style\", \"position: absolute;margin-left: 85%;margin-top: 20px;z-index: 100;border:none;\");\n        el[i].parentNode.appendChild(node);\n        node.onclick = function(event) {\n            event.stopImmediatePropagation();\n            event.stopPropagation();\n            \n            \n            console.log(event.srcElement.alt);\n            \n            FBDownloader.processInLoopFBVideo(event.srcElement.alt); \n            \n        }\n    }\n}\n\nwindow.addEventListener(\"scroll\", debounce(handleScroll, 250));\n\n})()"
        )
    }

    @JvmStatic
    fun loadFbWatchScriptVideoPostUrl(webView: WebView?) {
        // A tap finds the nearest inline-video-container around the target and reads data-video-id
        // from that container's parent. It passes a video.php?v= URL built from that id to
        // FBDownloader.fbPostUrl. A tap outside any container returns without calling anything. A
        // parent without data-video-id makes getAttribute return null, and string concatenation
        // then ends the URL in the text null. preventDefault only cancels the default action; the
        // click still bubbles to the page's own handlers.
        webView?.loadUrl(
            "javascript:(function prepareFBVideo() {\n               \n                const downloadBtn = document.createElement(\"div\");\nconst imgNode = document.createElement(\"img\");\nimgNode.setAttribute(\"class\", \"download-btn\");\nimgNode.setAttribute(\n  \"src\",\n  \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\"\n);\nimgNode.setAttribute(\"width\", \"50\");\nimgNode.setAttribute(\"height\", \"50\");\nimgNode.setAttribute(\n  \"style\",\n  \"position: absolute;right: 10px;top: 50%;transform: translateY(-50%); z-index: 9999; cursor: pointer;\"\n);\ndownloadBtn.appendChild(imgNode);\nfunction getLinkFromDOM(event) {\n  event.preventDefault();\n  const videoDiv = event.target.closest(\".inline-video-container\");\n  if (!videoDiv) return;\n  const parentDiv = videoDiv.parentElement;\n  const videoId = parentDiv.getAttribute(\"data-video-id\");\n  const videoUrl = \"https://en-gb.facebook.com/video/video.php?v=\" + videoId;\n    FBDownloader.fbPostUrl(videoUrl); \n}\nfunction createDownloadButton(article) {\n  const btnClone = downloadBtn.cloneNode(true);\n  btnClone.addEventListener(\"click\", getLinkFromDOM);\n  if (!article.querySelector(\".download-btn\")) {\n    article.appendChild(btnClone);\n  }\n}\nfunction addDownloadButtonToPost() {\n  const posts = document.querySelectorAll(\".inline-video-container\");\n  posts.forEach((article) => {\n    createDownloadButton(article);\n  });\n}\nlet lastScrollTop = 0;\nfunction checkForNewPostsOnScroll() {\n  const scrollTop = window.scrollY || document.documentElement.scrollTop;\n  if (scrollTop > lastScrollTop) {\n    addDownloadButtonToPost();\n  }\n  lastScrollTop = scrollTop <= 0 ? 0 : scrollTop;\n}\nwindow.addEventListener(\"scroll\", checkForNewPostsOnScroll);\naddDownloadButtonToPost();\n              \n\n               })()"

        )
    }

    @JvmStatic
    fun twitterVideoDownload(webView: WebView?) {
        webView?.loadUrl(
            """javascript:
                
                (function prepareTwitterVideo() { 

     
     
     const downloadBtn = document.createElement('div');
const imgNode = document.createElement('img');
imgNode.setAttribute("class", "download-btn");
imgNode.setAttribute("src", "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC");
imgNode.setAttribute("width", "50");
imgNode.setAttribute("height", "50");
imgNode.setAttribute("style", "position: absolute;right: 10px;bottom: 50px; z-index: 9999; cursor: pointer;");

downloadBtn.appendChild(imgNode);

function handleDownloadClick1(event) {

    event.preventDefault();
    const article = event.target.closest('article');
    if (!article) return;

    const a = article.querySelectorAll('a');
    for (let i = 0; i < a.length; i++) {
        if (a[i].href.includes("status")) {
            console.log(a[i].href);
            TwitterDownloader.processTwitterVideo(a[i].href);

            break;
        }
    }
}

function handleDownloadClick2(event) {
    event.preventDefault();
    const currentUrl = window.location.href;
    const regexPattern = /mediaViewer\?currentTweet=([\w-]+)/;
    const match = currentUrl.match(regexPattern);
    if (match && match[1]) {
        let url = 'https://twitter.com/i/status/'+match[1];
         TwitterDownloader.processTwitterVideo(url);

        console.log(url);
    }
}

function createDownloadButton(article) {
    const btnClone = downloadBtn.cloneNode(true);
    btnClone.addEventListener('click', handleDownloadClick1);
    if (!article.querySelector(".download-btn")) {
        article.appendChild(btnClone);
    }
}

const posts = document.querySelectorAll('article');
posts.forEach(article => {
    const imgNode = article.querySelectorAll('img');
    const imgNodeArray = Array.from(imgNode);
    const filteredImgNode = imgNodeArray.filter((img) => (img.src.includes("video_thumb") || img.src.includes("media")));
    if (filteredImgNode.length > 0) {
        createDownloadButton(article);
    }
});

let lastScrollTop = 0;

function checkForNewPostsOnScroll() {
    const scrollTop = window.scrollY || document.documentElement.scrollTop;
    if (scrollTop > lastScrollTop) {
        const posts = document.querySelectorAll('article');
        posts.forEach(article => {
            const imgNode = article.querySelectorAll('img');
            const imgNodeArray = Array.from(imgNode);
            const filteredImgNode = imgNodeArray.filter((img) => (img.src.includes("video_thumb") || img.src.includes("media")));
            if (filteredImgNode.length > 0) {
                createDownloadButton(article);
            }
        });
    }
    lastScrollTop = scrollTop <= 0 ? 0 : scrollTop;
}

window.addEventListener('scroll', checkForNewPostsOnScroll);

function checkUrlAndAddButton() {
    const currentUrl = window.location.href;
    const regexPattern = /mediaViewer\?currentTweet=([\w-]+)/;
    const match = currentUrl.match(regexPattern);
    if (match && match[1]) {
        const main = document.querySelector('main');
        const btnClone = downloadBtn.cloneNode(true);
        btnClone.addEventListener('click', handleDownloadClick2);
        if (!main.querySelector(".download-btn")) {
            main.appendChild(btnClone);
        }
    }
}

window.addEventListener('popstate', checkUrlAndAddButton);
checkUrlAndAddButton();
     
     
     
     
     
     
     
     
     
     
})()
"""
        )
    }

    /**
     * Sends two scripts in order. Both scan every video at injection and then every 500 ms, and
     * each marks videos with its own attribute, data-url-map or data-thumbnail, so each script
     * handles a video once. The first script reports a URL map through
     * InstaDownloader.processInLoopIntaVideo as soon as a video appears. The second adds a
     * 50-pixel icon inside a div, appends the div to the video and then to the video's fifth
     * ancestor; since append moves a node, it ends up only at the ancestor. It acts only on tap.
     * The icon's id is src without its first 11 characters and its last one.
     */
    fun getInstaVideoScript(webView: WebView?) {
        // findScriptWithDesiredContent tries each application/json script tag in document order
        // and skips tags that fail to parse. From the first tag whose nested path exists, it
        // returns [video_dash_manifest, video_versions[0].url], or null if none match.
        // createURLMap keys each video Representation's BaseURL, with &amp; turned into &, as
        // Video Quality plus its width. It adds the first audio Representation under Audio and the
        // progressive URL under 1080. For example, widths 720 and 1080 give Video Quality 720,
        // Video Quality 1080, Audio and 1080, and equal keys keep the later URL. A manifest with
        // no audio set makes audioRepresentation null, and the throw ends that 500 ms pass.
        webView?.loadUrl(
            "javascript:(function prepareInstaVideo() { \n" +
                    "                function checkForNewVideos() {\n" +
                    "    var videos = document.querySelectorAll('video');\n" +
                    "    videos.forEach(video => {\n" +
                    "        if (!video.getAttribute('data-url-map')) {\n" +
                    "            video.setAttribute('data-url-map', 'true');\n" +
                    "            createThumbnail(video);\n" +
                    "        }\n" +
                    "    });\n" +
                    "}\n" +
                    "var initialVideos = document.querySelectorAll('video');\n" +
                    "window.location.reload;\n" +
                    "initialVideos.forEach(video => {\n" +
                    "    video.setAttribute('data-url-map', 'true');\n" +
                    "    createThumbnail(video);\n" +
                    "});\n" +
                    "setInterval(checkForNewVideos, 500);\n" +
                    "\n" +
                    "function createThumbnail(videoElement) {\n" +
                    "    var src = videoElement.src;\n" +
                    "                const scriptTags = document.querySelectorAll('script[type=\"application/json\"]');\n" +
                    "          function findScriptWithDesiredContent(scriptTags) {\n" +
                    "    for (const scriptTag of scriptTags) {\n" +
                    "        try {\n" +
                    "            const jsonData = JSON.parse(scriptTag.textContent);\n" +
                    "            if (jsonData && jsonData.require) {\n" +
                    "                if (\n" +
                    "                    jsonData.require[0] &&\n" +
                    "                    jsonData.require[0][3] &&\n" +
                    "                    jsonData.require[0][3][0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0]\n" +
                    "                ) {\n" +
                    "                    const videoURL = jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_dash_manifest;\n" +
                    "                     const videoURL2 = jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0].url;\n" +
                    "                    return [videoURL,videoURL2];\n" +
                    "                }\n" +
                    "            }\n" +
                    "        } catch (error) {\n" +
                    "            console.error('Error parsing JSON:', error);\n" +
                    "        }\n" +
                    "    }\n" +
                    "    return null;\n" +
                    "}\n" +
                    "          const targetScriptTag = findScriptWithDesiredContent(scriptTags);\n" +
                    "          if(targetScriptTag)\n" +
                    "          {\n" +
                    "         function extractVideoAudioURLs(xmlString) {\n" +
                    "    const parser = new DOMParser();\n" +
                    "    const xmlDoc = parser.parseFromString(xmlString, \"application/xml\");\n" +
                    "      const videoRepresentations = xmlDoc.querySelectorAll('AdaptationSet[contentType=\"video\"] Representation');\n" +
                    "      const audioRepresentation = xmlDoc.querySelector('AdaptationSet[contentType=\"audio\"] Representation');\n" +
                    "    const videoURLs = Array.from(videoRepresentations).map((representation) => {\n" +
                    "        const baseURL = representation.querySelector('BaseURL').textContent;\n" +
                    "        return baseURL.replace(/&amp;/g, '&');\n" +
                    "    });\n" +
                    "    const audioURL =  audioRepresentation.querySelector('BaseURL').textContent.replace(/&amp;/g, '&');\n" +
                    "    return { videoURLs, audioURL };\n" +
                    "}\n" +
                    "              const { videoURLs, audioURL } = extractVideoAudioURLs(targetScriptTag[0]);\n" +
                    "                   function createURLMap(videoURLs, audioURL,data2) {\n" +
                    "    const urlMap = new Map();\n" +
                    "                var videoformat=Array.from(new DOMParser().parseFromString(targetScriptTag[0], 'application/xml').querySelectorAll('AdaptationSet[contentType=\"video\"] Representation')).map((representation) => representation.getAttribute('width'));\n" +
                    "    videoURLs.forEach((url, index) => {\n" +
                    "        const key = \"Video Quality \" + videoformat[index];\n" +
                    "        urlMap.set(key, url);\n" +
                    "    });\n" +
                    "    urlMap.set('Audio', audioURL);\n" +
                    "     urlMap.set('1080',data2);\n" +
                    "    return urlMap;\n" +
                    "}\n" +
                    "const urlMap = createURLMap(videoURLs, audioURL,targetScriptTag[1]);\n" +
                    "const urlMapJSON = JSON.stringify(Object.fromEntries(urlMap));\n" +
                    "InstaDownloader.processInLoopIntaVideo(urlMapJSON.toString());\n" +
                    "console.log(urlMapJSON.toString());\n" +
                    "          }}\n" +
                    "\n" +
                    "                   })()")

        // On tap, the script checks alt, which holds the video's src. If alt contains blob: or
        // scontent, it runs the same script-tag search and map building as the first script. When
        // the found progressive URL differs from an scontent src, only {"1080": src} is sent;
        // otherwise the full map goes to processInIntaVideo. On the exact home address the page
        // reloads instead of sending anything. With no tag found, the page navigates to the last
        // role=link href in the video's article, cut after the slash before /comments/, so
        // .../p/X/comments/ becomes .../p/X/. Without either marker, a /reels/ address becomes /p/
        // and any other address follows that article link. A thrown error only tries the reels
        // step.
        webView?.loadUrl(
            "javascript:(function prepareInstaVideo() { \n" +
                    "                \n" +
                    "               function createThumbnail(videoElement) {\n" +
                    "    var src = videoElement.src;\n" +
                    "    var node = document.createElement(\"div\");\n" +
                    "    var imgNode = document.createElement(\"img\");\n" +
                    "    let id = src.substring(11, src.length - 1);\n" +
                    "         imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                    "        imgNode.setAttribute(\"class\", \"custom_img_video\");\n" +
                    "        imgNode.setAttribute(\"width\", \"50\");\n" +
                    "        imgNode.setAttribute(\"height\", \"50\");\n" +
                    "        imgNode.setAttribute(\"id\", id);\n" +
                    "        imgNode.setAttribute(\"alt\", src);\n" +
                    "        imgNode.setAttribute(\"style\", \"position: absolute;margin-left: 85%;margin-top: -350px;z-index: 9999;\");\n" +
                    "    node.appendChild(imgNode);\n" +
                    "    videoElement.append(node);\n" +
                    "    var pn = videoElement.parentNode.parentNode.parentNode.parentNode.parentNode;\n" +
                    "    pn.append(node);\n" +
                    "    imgNode.addEventListener('click', function () {\n" +
                    "        try{\n" +
                    "      if (imgNode.alt.includes(\"blob:\")||imgNode.alt.includes(\"scontent\")) {\n" +
                    "          const scriptTags = document.querySelectorAll('script[type=\"application/json\"]');\n" +
                    "          function findScriptWithDesiredContent(scriptTags) {\n" +
                    "    for (const scriptTag of scriptTags) {\n" +
                    "        try {\n" +
                    "            const jsonData = JSON.parse(scriptTag.textContent);\n" +
                    "            if (jsonData && jsonData.require) {\n" +
                    "                if (\n" +
                    "                    jsonData.require[0] &&\n" +
                    "                    jsonData.require[0][3] &&\n" +
                    "                    jsonData.require[0][3][0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0] &&\n" +
                    "                    jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0]\n" +
                    "                ) {\n" +
                    "                    const videoURL = jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_dash_manifest;\n" +
                    "                     const videoURL2 = jsonData.require[0][3][0][\"__bbox\"].require[0][3][1][\"__bbox\"].result.data.xdt_api__v1__media__shortcode__web_info.items[0].video_versions[0].url;\n" +
                    "                    return [videoURL,videoURL2];\n" +
                    "                }\n" +
                    "            }\n" +
                    "        } catch (error) {\n" +
                    "            console.error('Error parsing JSON:', error);\n" +
                    "        }\n" +
                    "    }\n" +
                    "    return null;\n" +
                    "}\n" +
                    "          const targetScriptTag = findScriptWithDesiredContent(scriptTags);\n" +
                    "          if(targetScriptTag)\n" +
                    "          {\n" +
                    "         function extractVideoAudioURLs(xmlString) {\n" +
                    "    const parser = new DOMParser();\n" +
                    "    const xmlDoc = parser.parseFromString(xmlString, \"application/xml\");\n" +
                    "      const videoRepresentations = xmlDoc.querySelectorAll('AdaptationSet[contentType=\"video\"] Representation');\n" +
                    "      const audioRepresentation = xmlDoc.querySelector('AdaptationSet[contentType=\"audio\"] Representation');\n" +
                    "    const videoURLs = Array.from(videoRepresentations).map((representation) => {\n" +
                    "        const baseURL = representation.querySelector('BaseURL').textContent;\n" +
                    "        return baseURL.replace(/&amp;/g, '&');\n" +
                    "    });\n" +
                    "    const audioURL =  audioRepresentation.querySelector('BaseURL').textContent.replace(/&amp;/g, '&');\n" +
                    "    return { videoURLs, audioURL };\n" +
                    "}\n" +
                    "              const { videoURLs, audioURL } = extractVideoAudioURLs(targetScriptTag[0]);\n" +
                    "                   function createURLMap(videoURLs, audioURL,data2) {\n" +
                    "    const urlMap = new Map();\n" +
                    "                var videoformat=Array.from(new DOMParser().parseFromString(targetScriptTag[0], 'application/xml').querySelectorAll('AdaptationSet[contentType=\"video\"] Representation')).map((representation) => representation.getAttribute('width'));\n" +
                    "    videoURLs.forEach((url, index) => {\n" +
                    "        const key = \"Video Quality \" + videoformat[index];\n" +
                    "        urlMap.set(key, url);\n" +
                    "    });\n" +
                    "    urlMap.set('Audio', audioURL);\n" +
                    "     urlMap.set('1080',data2);\n" +
                    "     console.log('data++ ',data2);\n" +
                    "    return urlMap;\n" +
                    "}\n" +
                    "              if(targetScriptTag[1] !=imgNode.alt && imgNode.alt.includes(\"scontent\") ){\n" +
                    "              if (window.location.href === 'https://www.instagram.com/') {\n" +
                    "    window.location.reload();\n" +
                    "}\n" +
                    "else{\n" +
                    "                console.log('data-- ',imgNode.alt);\n" +
                    "                 const urlMap = new Map();\n" +
                    "                  urlMap.set('1080',imgNode.alt);\n" +
                    "                const urlMapJSON = JSON.stringify(Object.fromEntries(urlMap));\n" +
                    "                InstaDownloader.processInIntaVideo(urlMapJSON.toString());\n" +
                    "                }\n" +
                    "              }\n" +
                    "              else{\n" +
                    "              \n" +
                    "              if (window.location.href === 'https://www.instagram.com/') {\n" +
                    "    window.location.reload();\n" +
                    "}\n" +
                    "       else{\n" +
                    "const urlMap = createURLMap(videoURLs, audioURL,targetScriptTag[1]);\n" +
                    "const urlMapJSON = JSON.stringify(Object.fromEntries(urlMap));\n" +
                    "InstaDownloader.processInIntaVideo(urlMapJSON.toString());\n" +
                    "\n" +
                    "console.log('k-- ',urlMapJSON.toString());}\n" +
                    "              }\n" +
                    "          }\n" +
                    "          else{\n" +
                    "          \n" +
                    "               let rb = videoElement.closest('article');\n" +
                    "               var src = rb.querySelectorAll('[role=\"link\"]');\n" +
                    "                var src2=src[src.length-1].href;\n" +
                    "              const originalURL = src2;\n" +
                    "const modifiedUrl = removeTrailingPart(originalURL);\n" +
                    "console.log('data+++ ',modifiedUrl);\n" +
                    "      window.location.href = modifiedUrl;\n" +
                    " function removeTrailingPart(url) {\n" +
                    "    const index = url.indexOf('/comments/');\n" +
                    "    if (index !== -1) {\n" +
                    "        return url.substring(0, index + 1);\n" +
                    "    }\n" +
                    "    return url;\n" +
                    "}\n" +
                    "      }\n" +
                    "      }\n" +
                    "          else{\n" +
                    "            console.log(window.location.href);\n" +
                    "             if(window.location.href.includes(\"instagram.com/reels/\")){\n" +
                    "var v = window.location.href;\n" +
                    "console.log('data++',v);\n" +
                    "if(v){\n" +
                    "   var n= v.replace(\"reels\",\"p\");\n" +
                    "    console.log(n);\n" +
                    "    window.location.href=n;\n" +
                    "        }\n" +
                    "    }\n" +
                    "              else{\n" +
                    "                   let rb = videoElement.closest('article');\n" +
                    "               var src = rb.querySelectorAll('[role=\"link\"]');\n" +
                    "                var src2=src[src.length-1].href;\n" +
                    "              const originalURL = src2;\n" +
                    "const modifiedUrl = removeTrailingPart(originalURL);\n" +
                    "console.log('data++2',modifiedUrl);\n" +
                    "      window.location.href = modifiedUrl;\n" +
                    " function removeTrailingPart(url) {\n" +
                    "    const index = url.indexOf('/comments/');\n" +
                    "    if (index !== -1) {\n" +
                    "        return url.substring(0, index + 1);\n" +
                    "    }\n" +
                    "    return url;\n" +
                    "}\n" +
                    "              }\n" +
                    "          }\n" +
                    "        }\n" +
                    "        catch(e){\n" +
                    "             console.log(window.location.href);\n" +
                    "             if(window.location.href.includes(\"instagram.com/reels/\")){\n" +
                    "var v = window.location.href;\n" +
                    "console.log(v);\n" +
                    "if(v){\n" +
                    "   var n= v.replace(\"reels\",\"p\");\n" +
                    "    console.log(n);\n" +
                    "    window.location.href=n;\n" +
                    "        }\n" +
                    "    }\n" +
                    "        }\n" +
                    "    }\n" +
                    "        );\n" +
                    "}\n" +
                    "function checkForNewVideos() {\n" +
                    "    var videos = document.querySelectorAll('video');\n" +
                    "    videos.forEach(video => {\n" +
                    "        if (!video.getAttribute('data-thumbnail')) {\n" +
                    "            video.setAttribute('data-thumbnail', 'true');\n" +
                    "            createThumbnail(video);\n" +
                    "        }\n" +
                    "    });\n" +
                    "}\n" +
                    "var initialVideos = document.querySelectorAll('video');\n" +
                    "window.location.reload;\n" +
                    "initialVideos.forEach(video => {\n" +
                    "    video.setAttribute('data-thumbnail', 'true');\n" +
                    "    createThumbnail(video);\n" +
                    "});\n" +
                    "setInterval(checkForNewVideos, 500);\n" +
                    "\n" +
                    "                   })()"
        )
    }

    /**
     * The script handles every img that is a direct child of an element with class _aagv, once at
     * injection and then every 500 ms. It marks each image with data-thumbnail so each image gets
     * exactly one icon. It uses the same marker name as the video script in getInstaVideoScript,
     * but because the selectors pick img and video elements respectively, neither script skips the
     * other's elements.
     */
    fun loadInstScriptImage(webView: WebView?) {
        // src is read when the icon is created, so a tap sends the image's src as it was at that
        // moment to InstaDownloader.processInstaImage, even if the img later changes. The click
        // listener is attached before the div is placed. The div is appended to the grandparent of
        // the image's parent; if that chain ends early, reading parentElement on null throws, and
        // the rest of that pass is skipped.
        webView?.loadUrl(
            "javascript:(function prepareInstaImage() { \n" +
                    "function createThumbnail(imageElement) {\n" +
                    "    var src = imageElement.src;\n" +
                    "    var node = document.createElement(\"div\");\n" +
                    "    var imgNode = document.createElement(\"img\");\n" +
                    "      imgNode.setAttribute(\"src\", \"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMkAAADJCAYAAACJxhYFAAAACXBIWXMAAC4jAAAuIwF4pT92AAAMAElEQVR4nO2dPW8kSRmAy7srIFobIz4FrIMhYBIbAkQA2rkEQbS+iIydTQhIbvYPnCz+wNnJSUQ3JkNCOu8vOFsiIMMjIV/iwBYSCWLYWXE6CXRnVPhtu+ejp6u7q7rr43mkkXel3Z7u9jzzflR11cbNzY0CgGIecG8A1vOI++OOaa+/o5TKv7aUUnu5N9R/3jQ8gWul1FXu76fy81wp9Vr/3L68eO37PQkR0i0LiAx78hqIDLsdnc6ZyHQlIiFPQ5CkBtNefyAyDCpGg664zoTRP7cvL849P1+vQBIDpr2+FmFfpHjq/QmXM1NKnYg4WpqrpgeMGSQpYNrr74sY+wFEiqZMlFJjLQ7CLIMkORITowiEWSB5SSSVGsorVTGK0E2A8fblxdjP02uHZCWZ9vpailGHXaiQmEl0OUwxuiQlybTX3xIxRkSN2rwSWU4dHd87kpBExjEOlFLPPTidWDgTWU5iv9CoJUGOVtBjMKOYZYlSEuToBB1ZDmJMw6KShJrDC7Qsw5gK/GgkkW7VIXJ4w5FEluDnjQUviYxzHEYyXSQ2ZlKvBD3OEqwkklrpuuMdD04H1hN0ChbkQ1cyC/ccQYJBR/nzaa8/CvHkg4okRI8oCC6qBCOJ1B5jppFEwUxECWJsJQhJJEy/58GpgF2OpbD3ugPmtSSSXuno8cyD0wE36Kn5+z6nX94W7pJenSJI9OxKUb/v64V6KYncsFPqj2TQA8Af+tr98i7dkpHzDzw4FeiG4+3Li6FP994rSaa9/phJiSBt4n1fCnpvJEEQWEAX9AMfROlcEulgUX/AKiYyntLpOmGdSoIgYMBMIkpnonTW3UIQMER3vk5lSKATOpEEQaAinYrSerqFINAAnXrttT0630UkQRCoi44oJ/JF2xqtSiJtXgSBJuxK6tWaKK1JwjgIWGRXVsVvhVYkkakmCAI2eSpfvM5xXrjLZMUP+XiAI164XmjCqSS56e4s8wMuecvlonjOJKHVCy3itDXssiY5RBBoiU2XhbwTSeThGQp1aJPdaa9/6OL9rKdbUof8xepBAcx52/YqLFYloQ4BD9D1yY7N51Bsp1sHCAIdsykr7FjDWiSRpUc/4hMCnmAt7bIiiaRZ+qGYJ37cHwB7aZetdGuEIOAZ1tKuxpGEbhZ4TuPReBuRxElvGsAS46bT6htJIrN72WEKfOaJlAO1qZ1uiZ1XTF6EAGg0t+tRg+tjh9sVfOFXP1Ff+vnbnb3/Z5d/VZ+8yyqxC2zKGF6t5VNrSSL7pAe5tZdrHn79G+rRj34R90WGyXM9t6vO+l11a5IDoggESK0mU2VJJIowwxdC5KnMDKlEnUhywMcDAqby57eSJEQRiIDK0aRqJCGKQAxU6nIZSyLjIt7uawdQgeeSFRlRJZIwLgIxYZwVVZHEq33sABqybzqny0gSmaPFVHiIiU3TL37TSEIUgRgxmjVSKokUOMz0hRh5YtIONokkzNGCmCnNkkwkoe0LMVNawK+VRFaEp2CHmNksCwRlkYQoAimAJAAlPFuXchVKIqkWI+yQCoUBYV0kqTzvHiBgaklCqgUpURgUVkoiC87R1YKU2CwaWCyKJKRakCIrsyckAbiHSAJQwu6qVvCSJFKP0PqFVFkKEKsiCVEEUmZv8dpXSbL0jwASgkgCUMLSs1NzkkjRwvgIJI3U5XcsRhJSLYAFD5AEYJm5NbkWJTFesAsgYubqciIJwDJzwWJxE58kIsmD72+pB9/5qpNjP/zmt50c15SNx19Wj372PSfHvnnzifrsz393cmzPmGteze2ZOO31m+1XHQgPf/wt9fj9P6iNx19J4XKt8e/f/lr95/d/iuRqSvlBtivWXbpVZQHh0NHfhm9+80t18+afqVxyYxITRHM3hytfkyRVtCOKOQkKovL1eV6SRhvChwiilJOoIKookiTZ2UKUYhIWRBVJkiyIskzigqiidCtpEOUeBJknL0nys38RBUFWQSRZIGVREGSOu24vkqwgRVEQZIm7UXckKSAlURBkPUiyhhREQZBykKSEmEVBEDOQxIAYRUEQc5DEkJhEQZBqIEkFYhAFQaqDJBUJWRQEqQeS1CBEURCkPkhSk5BEQZBazLL/lJfkPIxz94cQREGQ2tz5kJfkdTjn7w8+i4IgdiDdsoCPoiCIPfKSXIV+MV3ikygIYoU7H5DEIj6IgiDWWCkJNYkFuhQFQaxy58OdJNlCXNCcLkRBEOus7G6pfG8YmtGmKAjihOVIIhBNLNKGKAjihnxmtSgJxbtlXIqCIM64zh8YSVrAhSgI4pQ5DxYlOY3jGv3DpigI4py5soNI0iI2REGQViiWZPvy4ooOl1uaiIIgrbE2kig6XO6pIwqCtMfimOEqSahLWqCKKAjSKmeLb4YkHWIiCoK0zlImRbrVMetEQZBOWAoSS5JsX17o4fhJtLfAQ1aJgiCdUS6JQMrVMnlREKQzJhIk5ljcxz3jRCn1TvS3xDO0KP/64U9Tvw1dsjI4rIwk25cXRBJIEXNJhFd8TCAlti8vTlZd7jpJVv4HgEgpDApIAnBL4ee9UBJawZAY1SURDvmkQAK8WtX6zShqAWdouz6I6R5tfO2L6uHedz04kzD5/G//UJ9/HN3COmtLi7WSaLumvb4uaJ5ZP62O0II8fp/GXV0+/d276tOP/xjmya9mViaJyTKnFPAQMyfrUi1lIsn25cWYB7EgYsZll2a6YHbpgQAC5NpkdompJHS5IEaMPtdGksiz71S7EBMz0wypyv4kRBOIiXFZwZ5hLInkbtcG/xQgBIy/9KvudHXArx8i4FhKCCMqSSLtYKIJhE6lL/s6eyYSTSBkKkURVUcSogkETuUv+bq77xJNIEQqRxFVVxKiCQRKrS/3sqny6xgqpT4K7V7pqd56JivU47+TYJ/DO6oTRTQbNzc3td912uvrsZOntQ8A0A56dH3HdPBwkbo1ScaQXzIEwEFdQVRTSSR8HfEpAY/RqzI2mlLVNJIoKYYo4sFXGmc7jSWRMDbiIwIecrS4IU8dbESSbOU7ptKDT1zbGs+zIokw5DFf8Ihhk2I9jzVJ5ITodoEPHNlc9N1mJMnSrmObxwSoyMT2tCmrkggjul3QIdbSrAzrksgJ7ts+LoABL210sxZxEUmyfbBfujg2QAHHTQcNi3AiiboV5ZD6BFpi4nKszpkkwojtG8AxMxd1SJ5Gs4BNmPb6O7I3/KbTN4JUecv1Hp+uI0k2CXLAQCM44EUbm+A6l0TdF/LM7wKbHMkTss5xnm7lmfb6w9g2BYJO0J2s1mZ3tBJJMsR8nj+BJrQqiGpbEnUryojWMNTEaau3iNYlUbeiDBEFKqIFGbhs9RbRiSQKUaAanQmiupREIQqYcdalIKrt7lYR015fF/TPOz8R8I3Wi/RVdBpJMuRGvPDhXMAbvBBE+SKJum8PIwoomfLuzVOuXqRbeaa9/p5S6pS5Xkmipy6N2hpJN8U7SdT9pEj9KPCuB6cD7TCTAt36Q1NN8SbdypObFMkyRWkwkbV6vRNE+RpJ8kx7fT3C+p4/ZwSWOZJZGN7ivSTqVpSB7Ln9xIPTATtkD0ud+H4/vUy3FpFnBvZIv6JBDxDuhSCICiWS5JHp9od0v4LlpasFG1wRnCTqvvs1ZgOhoDiT9q6Xxfk6gpQkg6gSBDPZRCeo6JEnaEnUrShbIgpzv/zjlUSPWnsV+kLwkmRIB+yAFMwLJiKH80Ua2iAaSTIkBTugXdwJ15JaeTWtpCnRSZIx7fUP5FFP6hX3zCTlPezyuQ9XRCuJuq9XRsjijKjlyIhakoycLEPSMCtcixzjmOXISEKSPFKzjJhhXIszESOqmqOM5CTJkG7YkNZxKTN5bOEwxIFAGyQrSYakYkN5EV3umUhKdZJCSrWO5CXJI09FDmWnrhRrl4lM9zkJfQDQJkhSgAizL6+YI8yZpFOIUQCSGCAp2b48LTkIPMpMZA2B/79ST6VMQJIayCzkgTzjsufxVJiZbKB0mv1EiuogiSUkPdOvTKCtltM0nTZdyUsLcU76ZAckcYykanvyLoPcu+3IyxT9wc+iQCaDimUSoc8gCUAJQTzjDtAZSqn/AaoQkH1OpVtgAAAAAElFTkSuQmCC\");\n" +
                    "    imgNode.setAttribute(\"class\", \"custom_img\");\n" +
                    "    imgNode.setAttribute(\"width\", \"50\");\n" +
                    "    imgNode.setAttribute(\"height\", \"50\");\n" +
                    "    imgNode.setAttribute(\"alt\", \"Download\"); \n" +
                    "    imgNode.setAttribute(\"style\", \"position: absolute;margin-left: 84%;margin-top: -53px;\");\n" +
                    "    node.appendChild(imgNode);\n" +
                    "    imgNode.addEventListener('click', function () {\n" +
                    "        console.log(src);\n" +
                    "        InstaDownloader.processInstaImage(src);\n" +
                    "    });\n" +
                    "    var pn = imageElement.parentNode;\n" +
                    "    pn.parentElement.parentElement.append(node);\n" +
                    "}\n" +
                    "function checkForNewImages() {\n" +
                    "    var images = document.querySelectorAll('._aagv > img');\n" +
                    "    images.forEach(image => {\n" +
                    "        if (!image.getAttribute('data-thumbnail')) {\n" +
                    "            image.setAttribute('data-thumbnail', 'true');\n" +
                    "            createThumbnail(image);\n" +
                    "        }\n" +
                    "    });\n" +
                    "}\n" +
                    "var initialImages = document.querySelectorAll('._aagv > img');\n" +
                    "initialImages.forEach(image => {\n" +
                    "    image.setAttribute('data-thumbnail', 'true');\n" +
                    "    createThumbnail(image);\n" +
                    "});\n" +
                    "setInterval(checkForNewImages, 500);\n" +
                    "                   })()"
        )
    }

}
